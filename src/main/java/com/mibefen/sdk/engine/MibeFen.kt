package com.mibefen.sdk.engine

import android.content.Context
import com.mibefen.sdk.adapter.AdQualityAdapterManager
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.configuration.ConfigurationStore
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener
import p.haeg.mediation.SdkManager

/** The SDK's facade: initialize, the app's context, the state of an ad, the direct-mediation manager. */
object MibeFen {
    @Volatile
    private var context: Context? = null

    /** Keeps the application context and the configuration, then starts the SDK. */
    @JvmStatic
    @JvmOverloads
    fun initialize(
        context: Context,
        configuration: AHSdkConfiguration,
        listener: OnMibeFenInitializationCompleteListener? = null
    ) {
        // Keeps the application context rather than the one passed in, so an activity given here
        // isn't held past its life.
        this.context = context.applicationContext
        // Stored before SdkManager starts, so ConfigurationStore.load returns this configuration
        // during initialization.
        ConfigurationStore.save(configuration)
        SdkManager.setConfiguration(configuration)
        SdkManager.initialize(System.currentTimeMillis(), listener)
    }

    @JvmStatic
    fun getContext(): Context? = context

    /**
     * True once SdkManager reports no pending initialization.
     */
    @JvmStatic
    fun isInitialized(): Boolean = !SdkManager.isInitializationPending()

    @JvmStatic
    fun getInterstitialState(ad: Any): AdStateResult = SdkManager.verifyAd(ad, AdFormat.INTERSTITIAL).state

    @JvmStatic
    fun getRewardedState(ad: Any): AdStateResult = SdkManager.verifyAd(ad, AdFormat.REWARDED).state

    /** A mediation that calls the SDK directly: its ads go through the returned manager from now on. */
    @JvmStatic
    fun useAsDirectMediation(): AdQualityAdapterManager? {
        // The flag is set before the manager is fetched, so the returned manager already counts
        // the mediation as integrated.
        SdkManager.adManager.isMediationIntegrated = true
        return SdkManager.getIntegratedAdManager()
    }
}
