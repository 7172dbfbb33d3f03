/*
 * Fits a Vungle banner into the pipeline, with no adapter class list and with a
 * VungleBannerExtension passed to initialize. On load, the banner view is taken from the BannerAd
 * when the Vungle classes are present, and the WebView tracker searches that view. If that search
 * finds no WebView, or there is no banner view, the search runs on the ad object itself. refresh
 * reloads the config, and each search reads the md value anew.
 */
package p.haeg.mediation;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.vungle.ads.BannerAd;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class VungleBannerAdapter extends AdNetworkBase {
    public AdSdkConfig sdkConfig;

    public VungleBannerAdapter(@NonNull AdNetworkParams data) {
        // Passes true as the third base argument, where the other adapters pass false, and an
        // empty adapter class list.
        super(data, new AdConfig2(new AdRequestConfig(data.getEventDispatcher(), data.getScope(), AdSdk.VUNGLE, Collections.emptyList(), AdFormat.BANNER, data.getExtraData().getMediatorSdk(), data.getExtraData().getAdUnitId(), new AdRequestExtras(), null)), true);
        loadSdkConfig();
        initialize(data.getAd(), data.getExtraData(), null, new VungleBannerExtension());
    }

    @Override
    public void onAdShown(@Nullable Object ad) {
        super.onAdShown(ad);
    }

    @FunctionalInterface
    public interface BannerWebViewCallback {
        Unit onWebViewFound(@Nullable WebView webView);
    }

    public final void dispatchAdLoaded(Object bannerView, @Nullable BannerWebViewCallback bannerWebViewCallback) {
        // Read on every call, so a config reloaded by refresh applies to later searches.
        int bannerMd = sdkConfig.getWebViewConfig().getMd();
        getWebViewTracker().track(new WebViewLoadRequest(
                getAdContext().getScope(),
                ReflectionKey.VUNGLE_BANNER_WEBVIEW,
                bannerView,
                bannerMd,
                webViewReceiver,
                VungleBannerAdapter.class,
                "onAdLoaded",
                containerOwner == null ? null : containerOwner.getContainerRef(),
                bannerWebViewCallback == null ? null : (Function1) webView -> bannerWebViewCallback.onWebViewFound((WebView) webView)
        ));
    }

    @Override
    public void createAdHolder(Object newAd, MediatorExtraData adInfo) {
        // No adapter class list is given to the holder, and banner-format ad data is created here.
        baseAdInfo = new VungleBannerAd(newAd, null, adInfo, AdFormat.BANNER, new VungleBannerAdData(AdFormat.BANNER), getEventDispatcher());
    }

    public final Object getBannerView(Object bannerAd) {
        // The class checks run first and short-circuit, so the BannerAd type is touched only when
        // the Vungle classes exist; otherwise, or for a non-BannerAd object, null is returned.
        return (AppUtils.isClassAvailable("com.vungle.ads.BannerAd")
                && AppUtils.isClassAvailable("com.vungle.ads.BannerView")
                && bannerAd instanceof BannerAd)
                ? ((BannerAd) bannerAd).getBannerView()
                : null;
    }

    @Override
    public void refresh() {
        loadSdkConfig();
    }

    @Override
    public void onAdLoaded(Object bannerAd) {
        super.onAdLoaded(bannerAd);
        Object bannerView = getBannerView(bannerAd);
        if (bannerView != null) {
            // Falls back to the ad object itself when no WebView is found in the banner view
            dispatchAdLoaded(bannerView, webView -> {
                if (webView == null) {
                    // The retry passes no callback, so at most two searches run per load.
                    dispatchAdLoaded(bannerAd, null);
                }
                return Unit.INSTANCE;
            });
        } else {
            // Without a banner view the ad object is searched directly, with no fallback.
            dispatchAdLoaded(bannerAd, null);
        }
    }

    public final void loadSdkConfig() {
        this.sdkConfig = (AdSdkConfig) AdNetworkRegistry.getInstance().getConfig(AdSdk.VUNGLE, AdFormat.BANNER);
    }
}
