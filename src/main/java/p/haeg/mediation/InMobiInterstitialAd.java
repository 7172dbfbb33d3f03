/*
 * Describes an InMobi interstitial ad to the pipeline. Identifiers, placement, format data and
 * mediator SDK come from the mediator extra data, while markup, content and the fallback creative
 * id come from the AdBase holder, which also serves as the delegate. Refresh and load
 * notifications are deliberately no-ops, and destroy tears down the holder and then releases the
 * extra data.
 */
package p.haeg.mediation;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class InMobiInterstitialAd extends BaseAdInfo {

    public final MediatorExtraData adInfo;
    public final AdBase<Object> adHolder;

    public InMobiInterstitialAd(
            Object sdkPreloadedAd,
            @Nullable List<String> networkAdapterClasses,
            MediatorExtraData adapterInfo,
            @Nullable EventDispatcher eventListener,
            AdBase<Object> holder
    ) {
        super(networkAdapterClasses, eventListener);
        // Held weakly so this object does not keep the preloaded ad alive.
        setAdReference(new WeakReference<>(sdkPreloadedAd));
        this.adInfo = adapterInfo;
        this.adHolder = holder;
    }

    @Override
    public @Nullable String getCreativeId(@Nullable Object ad) {
        // Prefers the extra data's creative id for the mediator and InMobi pair; null or "" falls
        // back to the holder's creative. For example, if the extra data yields "" the holder's
        // value is returned.
        return !TextUtils.isEmpty(adInfo.getCreativeId(getAdNetworkSdk(), getAdSdk())) ? adInfo.getCreativeId(getAdNetworkSdk(), getAdSdk()) : adHolder.getCreative();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Runs after the base cleanup; the holder is destroyed before the extra data is released.
        adHolder.destroy();
        adInfo.release();
    }

    @Override
    public @Nullable String getAdUnitName() {
        return null;
    }

    @Override
    public @NonNull AdSdk getAdSdk() {
        return AdSdk.INMOBI;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public @Nullable ViewGroup getAdContainer() {
        // Only a ViewGroup counts as a container; any other view type, or none, yields null.
        return adInfo.getAdView() instanceof ViewGroup ? (ViewGroup) adInfo.getAdView() : null;
    }

    @Override
    public @NonNull String getAdUnitId() {
        return adInfo.getAdUnitId();
    }

    @Override
    public @Nullable AdDataDelegate getDelegate() {
        return adHolder;
    }

    @Override
    public @Nullable String getAdMarkup() {
        return adHolder.getMarkup();
    }

    @Override
    public @Nullable String getAdContent() {
        return adHolder.getContent();
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
    }

    @Override
    public @Nullable String getAdPlacementId() {
        return adInfo.getPlacementId();
    }

    @Override
    public @NonNull AdFormatData getAdFormatConfig() {
        return adInfo.getFormatData(AdFormat.INTERSTITIAL);
    }

    @Override
    public @NonNull AdSdk getAdNetworkSdk() {
        return adInfo.getMediatorSdk();
    }
}
