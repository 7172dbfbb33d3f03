/*
 * Fits an AdColony interstitial into the shared ad-network pipeline. The constructor builds the
 * request config, loads the AdColony interstitial config and then initializes with the preloaded
 * ad. When the ad is shown, an inner view object is found on the ad by reflection and polled until
 * a WebView appears; the result goes to the WebView receiver, and delayed tracking runs when
 * polling ends with none. On load, the ad is reported as not verified, since verification happens
 * on display. sdkConfig is read by onAdShown and createAdHolder, so loadSdkConfig must run before
 * either.
 */
package p.haeg.mediation;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.adcolony.sdk.AdColonyInterstitial;
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import kotlin.Unit;

public class AdColonyInterstitialAdapter extends AdNetworkBase {
    public AdColonyInterstitialConfig sdkConfig;

    public AdColonyInterstitialAdapter(@NonNull AdNetworkParams data) {
        super(data, createAdData(data), false);
        // Must come before initialize and before any method that reads sdkConfig, or those reads
        // find it null.
        loadSdkConfig();
        initialize(data.getAd(), data.getExtraData(), null, null);
    }

    public static AdConfig2 createAdData(AdNetworkParams data) {
        return new AdConfig2(
                new AdRequestConfig(
                        data.getEventDispatcher(),
                        data.getScope(),
                        AdSdk.ADCOLONY,
                        AdExecutor.listOf("com.adcolony.sdk.AdColonyInterstitialActivity"),
                        AdFormat.INTERSTITIAL,
                        data.getExtraData().getMediatorSdk(),
                        data.getExtraData().getAdUnitId(),
                        new AdRequestExtras(),
                        null
                )
        );
    }

    @Override
    public void onAdShown(Object ad) {
        super.onAdShown(ad);
        Integer webViewMd = sdkConfig.getAdViewConfig().getMd();
        // The md value from the ad-view config is the search parameter for the reflective lookup
        // on AdColonyInterstitial.
        Object adView = ReflectionUtils.findObject(AdColonyInterstitial.class, ad, webViewMd);

        // Without the inner ad view there is nothing to poll, so nothing is tracked for this show.
        if (adView == null) return;
        // Taken before polling starts so the fallback tracker can be given the elapsed polling
        // time.
        long previousTime = System.currentTimeMillis();
        RefDynamicPollerConfigAdNetworksDetails webViewGetterConfig = sdkConfig.getPollerConfig();

        // Initial delay, timeout and delay multiplier all come from the poller config, and polling
        // runs in the ad context's scope; each poll re-runs the reflective WebView lookup on
        // adView.
        DynamicPoller.INSTANCE.poll(
                new PollerConfig(
                        webViewGetterConfig.getInitialDelayMS(),
                        webViewGetterConfig.getTimeoutMS(),
                        webViewGetterConfig.getDelayMultiplier(),
                        getAdContext().getScope(),
                        AdColonyInterstitialAdapter.class.getSimpleName(),
                        "Adcolony Webview"
                ),
                () -> (WebView) ReflectionUtils.findByKey(ReflectionKey.ADCOLONY_REWARDED_WEBVIEW, WebView.class, adView, sdkConfig.getWebViewConfig().getMd()),
                result -> {
                    WebView webView = (WebView) result;
                    // The receiver is notified even when polling found no WebView, so it also sees
                    // the null outcome.
                    webViewReceiver.onWebView(webView);
                    if (webView == null) {
                        // The delay argument is now minus start, the time spent polling. For
                        // example, 800 ms of polling gives 800.
                        getWebViewTracker().trackWithDelay(adView, sdkConfig.getWebViewConfig().getMd(), AdColonyInterstitialAdapter.class, "onAdDisplayed", System.currentTimeMillis() - previousTime, containerOwner == null ? null : containerOwner.getContainerRef());
                    }
                    // The callback is a Kotlin function type, so it must return Unit.INSTANCE
                    // rather than nothing.
                    return Unit.INSTANCE;
                }
        );
    }

    @Override
    public void createAdHolder(Object newAd, MediatorExtraData adInfo) {
        baseAdInfo = new AdColonyInterstitialAd(newAd, getAdapterClasses(), adInfo, new AdColonyInterstitialDelegate(adNetworkData, sdkConfig, ReflectionKey.ADCOLONY_INTERSTITIAL_CID), getEventDispatcher());
    }

    @Override
    public void refresh() {
        baseAdInfo.onRefresh();
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        if (getAdContext().getVerificationListener() != null) {
            getAdContext().getVerificationListener().reportNotVerified(
                    getAdContext().getExtraData().getAdView(),
                    AdFormat.INTERSTITIAL,
                    AdSdk.ADCOLONY,
                    getAdContext().getExtraData().getAdUnitId(),
                    DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                    getAdContext().getAdditionalInfo()
            );
        }
    }

    public final void loadSdkConfig() {
        this.sdkConfig = (AdColonyInterstitialConfig) AdNetworkRegistry.getInstance().getConfig(AdSdk.ADCOLONY, AdFormat.INTERSTITIAL);
    }
}
