/*
 * Adapts a Moloco banner to the shared ad network base. The companion builds the banner request
 * config that is passed to the base constructor, and init registers the ad unit. When the base
 * reports a loaded view, that view goes to the web view loader, and MRAID is added to the
 * collected ad data. onAdViewReady separately builds the presenter.
 */
package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

class MolocoBannerAdapter(adNetworkParams: AdNetworkParams) :
    AdNetworkBase(adNetworkParams, create(adNetworkParams), false) {

    init {
        setupAdUnit(adNetworkParams.adUnitId(), adNetworkParams.mediatorExtraData(), null, null)

    }

    override fun onAdViewReady(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // No presenter is built unless the view and the extra data are both present and the load
        // listener is a MediationAdListener.
        if (adView == null || mediatorExtraData == null)
            return
        val listener = adAdapter.adLoadListener() as? MediationAdListener ?: return
        presenter = MolocoAdPresenter(adView, null, AdFormat.BANNER, mediatorExtraData, listener, presenterConfig())
    }

    private fun dispatchAdLoaded(adNetworkView: Any) {
        webViewLoader().load(
            AdLoadRequest(
                adAdapter.coroutineScope(),
                AdContentType.UNKNOWN,
                adNetworkView,
                0,
                adMetadata,
                MolocoBannerAdapter::class.java,
                "onAdLoaded",
                adDataCollector?.adData()?.apply { addDataType(AdDataType.MRAID) }
            )
        )
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        // The base handling runs first, even for a null view; only a non-null view reaches the
        // loader.
        super.onAdLoaded(adNetworkView)
        if (adNetworkView == null) return
        dispatchAdLoaded(adNetworkView)
    }

    internal companion object Factory {
        fun create(adNetworkParams: AdNetworkParams): AdConfig2 {
            val requestConfig = AdRequestConfig(
                adNetworkParams.eventBus(),
                adNetworkParams.coroutineScope(),
                AdSdk.MOLOCO,
                emptyList(),
                AdFormat.BANNER,
                adNetworkParams.mediatorExtraData().mediatorSdk(),
                adNetworkParams.mediatorExtraData().mediatorId(),
                AdRequestExtras()
            )
            return AdConfig2(requestConfig)
        }
    }

}
