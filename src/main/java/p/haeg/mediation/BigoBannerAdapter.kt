/*
 * Adapts a Bigo Ads banner to AdNetworkBase. It builds a banner request config from the given
 * params, loads the Bigo banner config from AdNetworksConfig, and prepares a BannerAdView around
 * the ad object. When an ad loads, it looks for a WebView inside the loaded view and passes it to
 * webViewHandler. refresh() loads the config again after the base refresh.
 */
package p.haeg.mediation

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class BigoBannerAdapter(adNetworkParams: AdNetworkParams) : AdNetworkBase(
    adNetworkParams,
    buildRequest(adNetworkParams),
    useParamsForView = false
) {

    private var bannerConfig: BannerConfig? = null

    /**
     * The config is loaded first so that bannerConfig is set before prepareAdView runs;
     * createAdView builds nothing while bannerConfig is null.
     */
    init {
        loadBannerConfig()
        val view: Any? = adNetworkParams.adObject
        prepareAdView(view, adNetworkParams.mediatorExtraData, null, null)
    }

    private fun attachWebView(view: WebView?) {
        webViewHandler.setWebView(view)
    }

    companion object {
        /**
         * Lives in the companion because it is evaluated as a superclass constructor argument,
         * before the instance exists. It fixes the SDK to Bigo and the format to banner, with no
         * SDKs excluded from waiting and default request extras.
         */
        private fun buildRequest(adNetworkParams: AdNetworkParams): AdNetworkConfig {
            return AdNetworkConfig(
                AdConfig2(
                    adNetworkListener = adNetworkParams.adNetworkListener,
                    coroutineScope = adNetworkParams.coroutineScope,
                    adSdk = AdSdk.BIGO_ADS,
                    adSdkNotToWait = emptyList(),
                    adFormat = AdFormat.BANNER,
                    mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    mediatorName = adNetworkParams.mediatorExtraData.mediatorName,
                    adRequestExtras = AdRequestExtras()
                )
            )
        }
    }

    /**
     * A holder is built only when the view, the extra data and bannerConfig are all non-null;
     * otherwise adViewHolder keeps whatever value it already had.
     */
    override fun createAdView(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        if (adView != null && mediatorExtraData != null) {
            bannerConfig?.let {
                adViewHolder = BannerAdView(
                    adView,
                    null,
                    AdFormat.BANNER,
                    mediatorExtraData,
                    BannerAdFactory(
                        adFormat = AdFormat.BANNER,
                        bannerConfig = it,
                        adSettings = BannerAdSettings(
                            adRefId = AdRefId.BIGO_BANNER_DATA
                        )
                    ),
                    adViewGestureDetector()
                )
            }
        }
    }

    override fun refresh() {
        super.refresh()
        loadBannerConfig()
    }

    /**
     * The search depth comes from the config's md value and is null when bannerConfig is null;
     * each WebView found is passed to attachWebView.
     */
    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        ViewFinder.find(
            adRef = AdRefId.BIGO_BANNER_WV,
            viewClass = WebView::class.java,
            rootView = adNetworkView,
            adReportDepth = bannerConfig?.adNetworksDetails()?.md
        ) {
            attachWebView(it)
        }
    }

    /**
     * The cast throws if the stored config is missing or has another type, so bannerConfig is
     * non-null after this returns normally.
     */
    private fun loadBannerConfig() {
        bannerConfig =
            AdNetworksConfig.getInstance().getConfig(AdSdk.BIGO_ADS, AdFormat.BANNER) as BannerConfig
    }
}
