/*
 * Adapts a Prebid interstitial VAST ad to the shared fullscreen adapter. Construction builds an
 * interstitial request config that names the Google ads activity and carries the mediator's SDK
 * and ad unit. It then feeds in the ad data and the metadata straight away. Player and network
 * configuration are both delegated to one PlayerConfigResolver, which a refresh also resets. When
 * the ad loads, the adapter searches the ad for its VAST WebView and passes whatever is found to
 * tracking.
 */
package p.haeg.mediation

import android.webkit.WebView
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

class PrebidInterstitialVastAdapter : BaseFullscreenAdapter, PlayerConfigProvider {

    /**
     * Single resolver behind getPlayerConfig, getConfig and resetPrebid.
     */
    private val mediatorHelper: PlayerConfigResolver

    constructor(adNetworkParams: AdNetworkParams) : super(
        adNetworkParams,
        AdConfig2(
            AdRequestConfig(
                adNetworkParams.eventBus,
                adNetworkParams.coroutineScope,
                AdSdk.PREBID,
                listOf("com.google.android.gms.ads.AdActivity"),
                AdFormat.INTERSTITIAL,
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.mediatorExtraData.adUnitId,
                AdRequestExtras()
            )
        ),
        false
    ) {
        mediatorHelper = PlayerConfigResolver(adNetworkParams)
        // The ad and its extra data are processed during construction, so no separate data-ready
        // call is needed.
        onAdDataReadyAndTrack(adNetworkParams.ad, adNetworkParams.mediatorExtraData, null)
        presenter.update(adNetworkParams.metaDataExtractor?.metaData)
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ) = mediatorHelper.getPlayerConfig(adDataType, playerConfigOwner)

    override fun handleAdShown(showCallbackObject: Any?) {
        processView(showCallbackObject)
    }

    override fun onAdDataReady(nativeAd: Any?, extraData: MediatorExtraData?) {
        // Without in-app bidding data the wrapper is set to null.
        adWrapper = adNetworkParams.inAppBidding?.let {
            PrebidAdWrapper(
                it,
                adConfig?.requestConfig?.activities,
                adNetworkParams.metaDataExtractor as PrebidMetaDataExtractor,
                extraData,
                ResponseType.INTERSTITIAL_VAST,
                eventBus
            )
        }
    }

    override fun refreshAd() {
        // The base refresh runs first, then the resolver's own state is refreshed.
        super.refreshAd()
        resetPrebid()
    }

    override fun getConfig(): AdNetworkConfig = mediatorHelper.getConfig()

    override fun getVerificationStatus(): VerificationStatus {
        // Always answers DO_NOT_WAIT, whatever the ad.
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(ad: Any?) {
        // The base class receives the object resolved from the network params, while the raw ad is
        // kept for the WebView search below.
        super.onAdLoaded(MediatorObjectResolver.resolveFromParams(adNetworkParams))
        // Without generic details in the config, loading completes but no view is tracked.
        val details = getConfig().genericDetails ?: return
        InterstitialLoader.findView(
            AdRefId.PREBID_GAM_INTERSTITIAL_VAST_WEBVIEW,
            WebView::class.java,
            ad,
            details.getVastMD()
        ) {
            // The found view is passed on as a nullable WebView.
            trackingManager.track(it as WebView?)
        }
    }

    private fun resetPrebid() {
        mediatorHelper.refresh()
    }

}
