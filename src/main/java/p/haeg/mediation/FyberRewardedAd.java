/*
 * Describes a Fyber rewarded MRAID ad by answering the holder queries from two sources. The
 * mediator extra data gives the unit id, placement, format data, mediator SDK and preferred
 * markup. The FyberRewardedDelegate gives the creative id, URL, content, fallback markup and
 * refresh. destroy releases both after the base cleanup.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class FyberRewardedAd extends BaseAdInfo implements AdDataSource {

    public final MediatorExtraData adInfo;
    public final FyberRewardedDelegate adDelegate;

    public FyberRewardedAd(
            Object sdkPreloadedAd,
            @Nullable List<String> networkAdapterClasses,
            MediatorExtraData adapterInfo,
            FyberRewardedDelegate delegate,
            @Nullable EventDispatcher eventListener
    ) {
        super(networkAdapterClasses, eventListener);
        // Held weakly so this holder does not keep the preloaded ad alive.
        setAdReference(new WeakReference<>(sdkPreloadedAd));
        this.adInfo = adapterInfo;
        this.adDelegate = delegate;
    }

    @Override
    public @Nullable String getCreativeId(@Nullable Object ad) {
        // The ad argument is ignored; the creative id always comes from the delegate.
        return adDelegate.getCreativeId();
    }

    @Override
    public void destroy() {
        super.destroy();
        adDelegate.release();
        adInfo.release();
    }

    @Override
    public @Nullable String getAdUnitName() {
        return null;
    }

    @Override
    public @NonNull AdSdk getAdSdk() {
        return AdSdk.FYBER;
    }

    @Override
    public void onRefresh() {
        adDelegate.refresh();
    }

    @Override
    public @NonNull String getAdUnitId() {
        return adInfo.getAdUnitId();
    }

    @Override
    public @Nullable String getCreativeUrl() {
        return adDelegate.getCreativeUrl();
    }

    @Override
    public @Nullable AdDataDelegate getDelegate() {
        return adDelegate;
    }

    @Override
    public ResponseType getAdType() {
        return ResponseType.REWARDED_AD_MRAID;
    }

    @Override
    public @Nullable String getAdMarkup() {
        // Markup from the extra data wins whenever it is non-null and is cast to String; the
        // delegate's markup is used only when it is null.
        return adInfo.getMarkup() != null ? (String) adInfo.getMarkup() : adDelegate.getAdMarkup();
    }

    @Override
    public @Nullable String getAdContent() {
        return adDelegate.getAdContent();
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        // The loaded ad is stored weakly on the delegate, not in this holder's own ad reference.
        adDelegate.setAdReference(new WeakReference<>(ad));
    }

    @Override
    public @Nullable String getAdPlacementId() {
        return adInfo.getPlacementId();
    }

    @Override
    public @NonNull AdFormatData getAdFormatConfig() {
        return adInfo.getFormatData(AdFormat.REWARDED);
    }

    @Override
    public @NonNull AdSdk getAdNetworkSdk() {
        return adInfo.getMediatorSdk();
    }
}
