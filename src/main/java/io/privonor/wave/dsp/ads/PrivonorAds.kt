package io.privonor.wave.dsp.ads

import android.app.Application
import android.util.Log
import io.privonor.wave.EventParams.ConsentParam
import io.privonor.wave.EventParams.PlacementParam
import io.privonor.wave.EventParams.TokenParam
import io.privonor.wave.MediationCore
import io.privonor.wave.SdkLogger
import io.privonor.wave.SdkLogger.Category.API
import io.privonor.wave.SdkLogger.Category.BidToken
import io.privonor.wave.SdkLogger.Category.Load
import io.privonor.wave.SdkState
import io.privonor.wave.ad.AdType
import io.privonor.wave.dsp.ads.PrivonorAdsAdLoadFailureException.NotInitialized
import io.privonor.wave.threading.cpuExecutor

/**
 * The PrivonorAds Public API class, used for handling privonor's Ads SDK initialization,
 * and obtaining bid tokens.
 */
object PrivonorAds {

    /**
     * Generate bid tokens for bid requests before loading any ad.
     *
     * If the SDK is not initialized, the listener receives an empty token.
     *
     * @param listener the BiddingTokenListener that will receive the callback with assigned token.
     *
     * @see BiddingTokenListener
     */
    @JvmStatic
    fun getBidToken(listener: BiddingTokenListener) {
        // Every public entry point checks initialization first, so calls made before initialize
        // never reach the mediation core.
        if (SdkState.instance.isInitialized()) {
            val mediationCore = MediationCore.instance
            SdkLogger.trackDetailedEvent(API, BidToken, "GetBidToken API was called")
            // Token generation runs on the CPU executor, so the listener may be called back on
            // that thread rather than the caller's.
            cpuExecutor { mediationCore.adLoader().getBidToken(listener) }
        } else {
            Log.e(
                SdkLogger.Category.PrivonorAds.label,
                "Please make sure you call PrivonorAds.initialize(applicationContext) before any other API calls"
            )
            // Before initialization the listener still gets a callback, with an empty token
            // instead of an error, so callers must treat an empty token as no token.
            listener.onTokenReady("")
        }
    }

    /**
     * Retrieves the version of the SDK.
     *
     * @return the current version of the SDK
     */
    @JvmStatic
    fun getVersion(): String {
        SdkLogger.trackEvent(API, "GetVersion API was called")
        // This string is returned as it stands; it has to be updated by hand with each release.
        return "1.8.0"
    }

    /**
     * Initializes the SDK.
     *
     * @param application the application instance
     * @param sdkHash the SDK hash
     * @param initializationListener the listener for initialization events
     */
    @JvmStatic
    fun initialize(
        application: Application,
        sdkHash: String,
        initializationListener: PrivonorAdsInitializationListener
    ) {
        val sdkState = SdkState.instance
        // Initialization is handed over to the SDK state, and the result reaches the caller
        // through the listener rather than a return value.
        sdkState.start(application, sdkHash, initializationListener)
    }

    /**
     * Loads an interstitial ad from the specified token.
     *
     * This method is used to load an interstitial ad from a given ad token for a specific
     * placement id. If the SDK is not initialized, the listener receives a [NotInitialized] failure.
     *
     * @param adToken the ad token used to load the ad
     * @param placementId the placement id where the ad will be displayed
     * @param listener the listener that will be notified of the ad loading result
     */
    @JvmStatic
    fun loadInterstitialAdFromToken(
        adToken: String,
        placementId: String,
        listener: PrivonorAdsInterstitialAdLoadListener
    ) {
        // The token is logged with the placement type before loading, so the event is recorded
        // even if the load later fails.
        if (SdkState.instance.isInitialized()) {
            val mediationCore = MediationCore.instance
            SdkLogger.trackDetailedEvent(
                API, Load, "Ad load API was called",
                PlacementParam to AdType.INTERSTITIAL.toPlacementType(), TokenParam to adToken
            )
            // The load itself runs off the caller's thread; placement id and type checks against
            // the token happen inside the loader.
            cpuExecutor {
                mediationCore.adLoader().loadFromToken(
                    adToken,
                    placementId,
                    listener
                )
            }
        } else {
            Log.e(
                SdkLogger.Category.PrivonorAds.label,
                "Please make sure you call PrivonorAds.initialize(applicationContext) before any other API calls"
            )
            // Before initialization the failure is reported synchronously on the calling thread.
            listener.onAdLoadFailed(NotInitialized())
        }
    }

    /**
     * Loads a rewarded ad from the specified token.
     *
     * This method is used to load a rewarded ad from a given ad token for a specific
     * placement id. If the SDK is not initialized, the listener receives a [NotInitialized] failure.
     *
     * @param adToken the ad token used to load the ad
     * @param placementId the placement id where the ad will be displayed
     * @param listener the listener that will be notified of the ad loading result
     */
    @JvmStatic
    fun loadRewardedAdFromToken(
        adToken: String,
        placementId: String,
        listener: PrivonorAdsRewardedAdLoadListener
    ) {
        // Same initialization gate as the interstitial load; only the logged placement type and
        // the listener type differ.
        if (SdkState.instance.isInitialized()) {
            val mediationCore = MediationCore.instance
            SdkLogger.trackDetailedEvent(
                API, Load, "Ad load API was called",
                PlacementParam to AdType.VIDEO_REWARDED.toPlacementType(), TokenParam to adToken
            )
            cpuExecutor {
                mediationCore.adLoader().loadFromToken(
                    adToken,
                    placementId,
                    listener
                )
            }
        } else {
            Log.e(
                SdkLogger.Category.PrivonorAds.label,
                "Please make sure you call PrivonorAds.initialize(applicationContext) before any other API calls"
            )
            // NotInitialized carries code 1, so callers can tell it apart from load failures
            // raised later.
            listener.onAdLoadFailed(NotInitialized())
        }
    }

    /**
     * Sets whether the app should be treated as directed to children under the
     * Children's Online Privacy Protection Act (“COPPA”).
     *
     * @param value Specify whether the app should be treated as directed for children
     */
    @JvmStatic
    fun setCOPPA(value: Boolean) {
        SdkLogger.trackEvent(API, "SetCOPPA API was called", ConsentParam to value)
        // Privacy flags are logged right away but applied later on the CPU executor, so a load
        // started right after this call may not see the new value yet.
        cpuExecutor { MediationCore.instance.privacy().setCoppa(value) }
    }

    /**
     * Updates the consent "Do Not Sell My Info" status of the current user.
     *
     * @param value Specify the user's current consent to sell her information.
     */
    @JvmStatic
    fun setDoNotSell(value: Boolean) {
        SdkLogger.trackEvent(API, "SetDoNotSell API was called", ConsentParam to value)
        cpuExecutor { MediationCore.instance.privacy().setDoNotSell(value) }
    }

    /**
     * Updates the consent status of the current user.
     *
     * @param value Specify the user's current consent status
     * @see setDoNotSell
     */
    @JvmStatic
    fun setHasUserConsent(value: Boolean) {
        SdkLogger.trackEvent(API, "setHasUserConsent API was called", ConsentParam to value)
        cpuExecutor { MediationCore.instance.privacy().setHasUserConsent(value) }
    }
}
