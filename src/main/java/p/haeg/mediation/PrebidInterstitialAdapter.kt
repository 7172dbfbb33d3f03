/*
 * Wraps a Prebid interstitial ad unit. At construction it looks up the Prebid mediation handler,
 * captures the publisher's listener and installs an internal listener between Prebid and the
 * publisher. When an ad loads, a Prebid-rendered ad is dispatched and reported directly. Any other
 * ad is located as a GAM interstitial and loaded through AdManagerLoader, and FullScreenListener
 * and LoadCallback relay its events to the same publisher listener. Display, click and close
 * events update the tracker and the mediation callback before reaching the publisher.
 */
package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.mediators.gam.interstitial.AHGamInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.api.rendering.InterstitialAdUnit
import org.prebid.mobile.api.rendering.listeners.InterstitialAdUnitListener
import org.prebid.mobile.rendering.bidding.interfaces.InterstitialEventHandler

class PrebidInterstitialAdapter(
    private val mediationParams: MediationParams
) : AdWrapperBase<InterstitialAdUnit>(mediationParams) {

    /**
     * Assigned in init before setupAd is called and returned by getAdListener. Reading it before
     * assignment would throw UninitializedPropertyAccessException.
     */
    private lateinit var internalAdListener: InterstitialAdUnitListener
    /**
     * Null when the registry has no PREBID interstitial handler or returns another type. In that
     * case the ad-object lookups receive null details.
     */
    private var prebidMediator: PrebidMediationHandler? = null
    /**
     * Internal so that FullScreenListener and LoadCallback can forward to it. It is null when the
     * given listener is not an InterstitialAdUnitListener, and then every forward is silent.
     */
    internal var publisherListener: InterstitialAdUnitListener? = null

    /**
     * The publisher listener is captured before the internal listener is built, and both are set
     * before setupAd runs.
     */
    init {
        loadPrebidMediator()
        publisherListener = mediationParams.adListener as? InterstitialAdUnitListener
        setupInternalListener()
        setupAd()
    }

    override fun releaseAd() {}

    override fun resumeTracking() {}

    override fun pauseTracking() {}

    private fun setupInternalListener() {
        internalAdListener = object : InterstitialAdUnitListener {
            override fun onAdLoaded(adUnit: InterstitialAdUnit?) {
                // Runs before any check, so it fires for verified, not-verified and null units
                // alike.
                notifyShown()
                // A not-verified ad is passed through and the reason is reported
                SdkManager.getNotVerifyReason()?.let {
                    publisherListener?.onAdLoaded(adUnit)
                    adTracker.reportNotVerified(adReference.get(), AdFormat.INTERSTITIAL, AdSdk.NONE, mediationParams.adUnitId ?: "", it, ahListener)
                    // Returning here skips both the GAM lookup and dispatchAdResult for this load.
                    return
                }
                // A null unit is neither loaded through GAM nor reported, so the publisher hears
                // nothing about it.
                if (adUnit != null) {
                    // For an ad that Prebid did not render, the publisher's onAdLoaded comes later
                    // from LoadCallback, once GAM finishes loading.
                    if (!HandlerResolver.isPrebidRendered(adUnit)) {
                        getAdWrapper(adUnit)
                    } else {
                        onPrebidAdLoaded(adUnit)
                        publisherListener?.onAdLoaded(adUnit)
                    }
                }
            }

            override fun onAdFailed(adUnit: InterstitialAdUnit?, adException: AdException?) {
                publisherListener?.onAdFailed(adUnit, adException)
            }

            override fun onAdDisplayed(adUnit: InterstitialAdUnit?) {
                // The tracker and the mediation callback learn of the display before the publisher
                // does.
                adTracker.onAdDisplayed()
                mediationCallback?.onAdShown(adUnit)
                publisherListener?.onAdDisplayed(adUnit)
            }

            override fun onAdClicked(adUnit: InterstitialAdUnit?) {
                mediationCallback?.onAdClicked()
                publisherListener?.onAdClicked(adUnit)
            }

            override fun onAdClosed(adUnit: InterstitialAdUnit?) {
                mediationCallback?.onAdClosed()
                // Closing stops the mediation callback right after notifying it of the close.
                mediationCallback?.onStop()
                publisherListener?.onAdClosed(adUnit)
            }

            // The ad is served through GAM: the GAM ad is loaded with a copy of the params
            private fun getAdWrapper(adUnit: InterstitialAdUnit) {
                // The GAM ad object is searched for inside the Prebid unit using the mediator's ad
                // details, and the result may be null.
                val gamObject = LoadLogic.findAdObject(
                    AdManagerInterstitialAd::class.java,
                    adUnit,
                    prebidMediator?.adDetails?.md
                )
                val gamCallback = createGamCallback(adUnit, gamObject)
                // The copy keeps the other params but swaps in a fresh AHGamInterstitialAd and the
                // GAM callback, so the adapter's own mediationParams are left untouched.
                val params = mediationParams.copy(
                    adObject = AHGamInterstitialAd(),
                    adListener = gamCallback
                )
                AdManagerLoader(params).load(gamObject)
            }

            private fun createGamCallback(
                prebidAdUnit: InterstitialAdUnit,
                gamAd: AdManagerInterstitialAd?
            ): AdManagerInterstitialAdLoadCallback {
                // The full-screen callback is set before loading. If gamAd is null, only load
                // events reach the publisher.
                gamAd?.fullScreenContentCallback = FullScreenListener(
                    this@PrebidInterstitialAdapter,
                    prebidAdUnit
                )
                return LoadCallback(this@PrebidInterstitialAdapter, prebidAdUnit)
            }

            private fun onPrebidAdLoaded(interstitialAdUnit: InterstitialAdUnit) {
                try {
                    // No creative ID is passed here, because buildMediatorExtraData reads it from
                    // the event handler.
                    dispatchAdResult(
                        interstitialAdUnit,
                        buildMediatorExtraData(interstitialAdUnit, null, null),
                        "PrebidInterstitialAdapter"
                    )
                    // The mediation callback is switched to currentResult's adapter and told about
                    // the load only when isReadyFor returns false.
                    if (!isReadyFor(currentResult, AdFormat.INTERSTITIAL)) {
                        currentResult?.let {
                            mediationCallback = it.adapter
                            mediationCallback?.onAdLoaded(it.adData)
                        }
                    }
                } catch (anyException: Exception) {
                    // Because exceptions are caught here, the publisher's onAdLoaded that follows
                    // this call still runs.
                    ErrorReporter.report(anyException)
                }
            }
        }
    }

    private fun loadPrebidMediator() {
        prebidMediator = AdNetworkRegistry.getInstance()
            .getMediationHandler(AdSdk.PREBID, AdFormat.INTERSTITIAL) as? PrebidMediationHandler
    }

    /**
     * Looks up the Prebid handler again after the base refresh, so later lookups use whatever the
     * registry now returns.
     */
    override fun refreshConfig() {
        super.refreshConfig()
        loadPrebidMediator()
    }

    override fun getAdListener() = internalAdListener

    override fun buildMediatorExtraData(
        view: InterstitialAdUnit,
        creativeId: String?,
        excludedData: Any?
    ): MediatorExtraData {
        // The creative ID comes from the InterstitialEventHandler found inside the unit. It is
        // null when no handler is found.
        val handler = LoadLogic.findAdObject(
            InterstitialEventHandler::class.java,
            view, prebidMediator?.eventHandlerDetails?.md
        )
        val handlerCreativeId = handler?.let { HandlerResolver.getCreativeId(it) }
        // Every call overwrites adCreativeId, including with null.
        adCreativeId = handlerCreativeId

        return MediatorExtraData(
            AdSdk.PREBID,
            view,
            AdFormat.INTERSTITIAL,
            handlerCreativeId
        )
    }
}
