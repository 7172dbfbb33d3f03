/*
 * Fits a Chartboost rewarded MRAID ad into the pipeline. On load, the WebView tracker searches the
 * loaded ad for a WebView, and handleWebView reports the ad as not verified if none is found.
 * onAdShown stores the shown ad weakly in adReference. onAdDisplayed then tracks WebViews in both
 * the activity and that ad, and dispatches player-ready data from a SurfaceView or, failing that,
 * from the ad. release clears the stored reference, and refresh only reloads sdkConfig.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Dispatchers;

public class ChartboostRewardedAdapter extends AdNetworkBase {
    public ChartboostRewardedConfig sdkConfig;
    public WeakReference<Object> adReference;

    public ChartboostRewardedAdapter(@NonNull AdNetworkParams data) {
        super(data, createAdData(data), false);
        loadSdkConfig();
        initialize(data.getAd(), data.getExtraData(), null, null);
    }

    /**
     * Uses the Chartboost adapter class list, the rewarded format and a media-player source built
     * by createPlayerConfig.
     */
    public static AdConfig2 createAdData(AdNetworkParams data) {
        return new AdConfig2(
                new AdRequestConfig(
                        data.getEventDispatcher(),
                        data.getScope(),
                        AdSdk.CHARTBOOST,
                        ChartboostAdapterClasses.INSTANCE.getClasses(),
                        AdFormat.REWARDED,
                        data.getExtraData().getMediatorSdk(),
                        data.getExtraData().getAdUnitId(),
                        createPlayerConfig(data),
                        null
                )
        );
    }

    public static PlayerDataSource createPlayerConfig(AdNetworkParams data) {
        // MRAID data type, located through the rewarded media-player reflection key, with the
        // default and main coroutine dispatchers and the ad as config owner.
        return new MediaPlayerSource(new PlayerParams(
                AdSdk.CHARTBOOST,
                AdFormat.REWARDED,
                AdDataType.MRAID,
                data.getScope(),
                ReflectionKey.CHARTBOOST_REWARDED_MEDIA_PLAYER,
                Dispatchers.getDefault(),
                Dispatchers.getMain(),
                null,
                PlayerConfigOwner.AD,
                null
        ));
    }

    @FunctionalInterface
    public interface WebViewCallback {
        Unit onWebViewFound(@Nullable WebView webView);
    }

    public final Unit handleWebView(@Nullable WebView webView) {
        // Only a missing WebView matters here; a found one needs no action, because the tracking
        // request already carries webViewReceiver.
        if (webView == null) {
            if (getAdContext().getVerificationListener() != null) {
                getAdContext().getVerificationListener().reportNotVerified(
                        getAdContext().getExtraData().getAdView(),
                        AdFormat.REWARDED,
                        AdSdk.CHARTBOOST,
                        getAdContext().getExtraData().getAdUnitId(),
                        DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                        getAdContext().getAdditionalInfo()
                );
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public void release() {
        super.release();
        // Once cleared and nulled, later display handling skips every fallback that uses the shown
        // ad.
        if(adReference != null) {
            adReference.clear();
            adReference = null;
        }
    }

    @Override
    public void onAdShown(Object ad) {
        // Held weakly so the adapter does not keep the ad alive; onAdDisplayed and
        // notifyPlayerReady read it later and must allow for it having been collected.
        adReference = new WeakReference<>(ad);
        super.onAdShown(ad);
    }

    public final void notifyWebView(Object context, String event, @Nullable WebViewCallback callback) {
        // The md value comes from getActualMd for the mediator SDK reported by baseAdInfo, so
        // baseAdInfo must already exist. A null callback stays null instead of being wrapped.
        getWebViewTracker().track(new WebViewLoadRequest(
                getAdContext().getScope(),
                ReflectionKey.CHARTBOOST_REWARDED_WEBVIEW,
                context,
                sdkConfig.getWebViewConfig().getActualMd(baseAdInfo.getAdNetworkSdk(), AdFormat.REWARDED),
                webViewReceiver,
                ChartboostRewardedAdapter.class,
                event,
                containerOwner == null ? null : containerOwner.getContainerRef(),
                callback == null ? null : (Function1) webView -> callback.onWebViewFound((WebView) webView)
        ));
    }

    @Override
    public void createAdHolder(Object newAd, MediatorExtraData adInfo) {
        try {
            // If building the holder throws, the error is reported rather than rethrown, and
            // baseAdInfo keeps whatever value it had before.
            baseAdInfo = new ChartboostRewardedAd(newAd, getAdapterClasses(), adInfo, null, (AdBase) getAdContext().getAdDelegate(), getEventDispatcher());
        } catch (Exception e) {
            errorReporter.report(e);
        }
    }

    @Override
    public void onAdDisplayed(@Nullable Activity activity) {
        super.onAdDisplayed(activity);
        // The activity is searched first and the shown ad second, both under the "onAdDisplayed"
        // event and without a callback, so display never triggers a not-verified report.
        notifyWebView(activity, "onAdDisplayed", null);
        notifyPlayerReady(activity);
        if (adReference != null && adReference.get() != null) {
            notifyWebView(adReference.get(), "onAdDisplayed", null);
        }
    }

    public final void notifyPlayerReady(Activity activity) {
        // A SurfaceView in the activity is preferred; the shown ad is dispatched only when no
        // SurfaceView is found and the weak reference still holds the ad.
        View relatedView = ViewHider.findView(activity, new String[]{"android.view.SurfaceView"});
        if (relatedView != null) {
            getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, relatedView);
        } else if (adReference != null && adReference.get() != null) {
            getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, adReference.get());
        }
    }

    @Override
    public void refresh() {
        loadSdkConfig();
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        // Passing handleWebView means a load-time search that finds no WebView ends in a
        // not-verified report.
        notifyWebView(ad, "onAdLoaded", this::handleWebView);
    }

    public final void loadSdkConfig() {
        this.sdkConfig = (ChartboostRewardedConfig) AdNetworkRegistry.getInstance().getConfig(AdSdk.CHARTBOOST, AdFormat.REWARDED);
    }
}
