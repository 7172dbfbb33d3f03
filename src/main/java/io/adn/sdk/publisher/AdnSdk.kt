/*
 * Public entry point for the SDK, with every call gated on the enabled and initialized state held
 * in AdnSdkState. initialize runs initSdk synchronously on the caller's thread and records the
 * resulting status in both statusRef and statusFlow. It then reports that status to the callback
 * and, only on success, starts the initializer use case. The setters write straight into the
 * repositories in SdkProviders and do not check initialization. When the SDK is not initialized,
 * the ad factories return a NoOpFullscreenAd, so callers always receive a non-null ad with their
 * listener attached.
 */
package io.adn.sdk.publisher

import android.app.Activity
import android.content.Context
import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowserLauncher
import io.adn.sdk.internal.AdnLog
import io.adn.sdk.internal.AdnSdkState
import io.adn.sdk.internal.BidTokenRequest
import io.adn.sdk.internal.ControllerHolder
import io.adn.sdk.internal.DefaultInstances
import io.adn.sdk.internal.NoOpFullscreenAd
import io.adn.sdk.internal.getSdkModule
import io.adn.sdk.internal.initSdk
import io.adn.sdk.internal.SdkProviders
import io.adn.sdk.internal.TcfMode

public object AdnSdk {
    @JvmStatic
    public val version: String
        get() = AdnSdkState.getVersion()

    @JvmStatic
    public val isInitialized: Boolean
        get() = AdnSdkState.isInitialized()

    @JvmStatic
    public fun initialize(context: Context, initializationCallback: AdnInitializationCallback) {
        // A disabled SDK reports Failure without reading or changing initState.
        if (!AdnSdkState.isEnabled()) {
            initializationCallback.onCompletion(AdnInitializationStatus.Failure)
            return
        }

        val sdkInitializer = AdnSdkState.initState
        // Any status other than NotInitialized is reported back unchanged and initSdk is not run
        // again, so a call made after a Failure does not retry.
        if (sdkInitializer.statusRef.get() != AdnInitializationStatus.NotInitialized) {
            initializationCallback.onCompletion(sdkInitializer.statusRef.get())
            return
        }

        AdnLog.v("SDK initializing...")
        // statusRef is what the check above reads, and statusFlow is set to the same value so its
        // collectors see Initializing too.
        sdkInitializer.statusRef.set(AdnInitializationStatus.Initializing)
        sdkInitializer.statusFlow.value = AdnInitializationStatus.Initializing

        // Any exception thrown by initSdk becomes a failed Result; otherwise the block yields
        // Success.
        val result = runCatching {
            initSdk(context)
            AdnInitializationStatus.Success
        }

        val error = result.exceptionOrNull()
        if (error != null) {
            AdnLog.e("SdkInitializer", error)
        }

        // getOrThrow cannot throw here, because the failure case is handled first.
        val status = if (result.isFailure) AdnInitializationStatus.Failure else result.getOrThrow()
        // The final status is stored before the callback runs, so code inside the callback no
        // longer sees Initializing.
        sdkInitializer.statusRef.set(status)
        sdkInitializer.statusFlow.value = status
        initializationCallback.onCompletion(status)

        AdnLog.v("SDK initialization completed: $status")

        // The start call runs only after the callback has returned, and only on Success.
        if (status == AdnInitializationStatus.Success) {
            getSdkModule().sdkInitializerUseCase.create().start()
        }
    }

    @JvmStatic
    public fun setPublisherSignals(jsonString: String) {
        SdkProviders.publisherSignalsRepository.dataSource.signalsJson = jsonString
    }

    @JvmStatic
    public fun setPublisherSignals(signals: Map<String, Any?>) {
        // Entries are merged into extras: an existing key is overwritten, and no key is ever
        // removed by this call.
        SdkProviders.publisherSignalsRepository.dataSource.extras.putAll(signals)
    }

    @JvmStatic
    public fun setPublisherSignalsContext(signalsContext: String) {
        SdkProviders.publisherSignalsRepository.dataSource.signalsContext = signalsContext
        // Cached signals are cleared so the next read rebuilds them with the new context. Changing
        // signalsJson or extras does not clear the cache.
        SdkProviders.publisherSignalsRepository.cachedPayload = null
    }

    @JvmStatic
    public fun setMediationType(mediationType: AdnMediationType) {
        SdkProviders.sdkConfigRepository.dataSource.mediationType = mediationType
    }

    @JvmStatic
    public fun setAdsMuted(muted: Boolean) {
        SdkProviders.sdkConfigRepository.dataSource.adsMuted = muted
    }

    @JvmStatic
    public fun setTestMode(isTesting: Boolean) {
        SdkProviders.sdkConfigRepository.dataSource.debugMode = isTesting
    }

    @JvmStatic
    public fun setVerbose(isVerbose: Boolean) {
        AdnLog.verbose = isVerbose
    }

    @JvmStatic
    public fun setSdkParameter(key: String, value: Any) {
        val sdkStateHolder = SdkProviders.sdkConfigRepository.dataSource

        // An unknown key, or a value of the wrong type, is ignored without any error.
        when (key) {
            "enable_self_attribution_tracking" -> if (value is Boolean) {
                sdkStateHolder.sdkParameters.isSelfAttributionTrackingEnabled = value
            }

            "tcf_mode" -> {
                // For example, 2 or "2" both give 2, while "abc" or 2.0 give null, and tcfMode
                // then keeps its previous value.
                val tcfIntValue = when (value) {
                    is Int -> value
                    is String -> value.toIntOrNull()
                    else -> null
                }

                tcfIntValue?.let {
                    sdkStateHolder.sdkParameters.tcfMode = TcfMode.from(it)
                }
            }
        }

    }

    @JvmStatic
    public fun getInterstitialAdInstance(
        activity: Activity,
        listener: AdnFullscreenAdListener
    ): AdnFullscreenAd {
        return getAdShell(activity, AdnAdPlacement.INTERSTITIAL, listener)

    }

    @JvmStatic
    public fun getRewardedAdInstance(
        activity: Activity,
        listener: AdnFullscreenAdListener
    ): AdnFullscreenAd {
        return getAdShell(activity, AdnAdPlacement.REWARDED, listener)

    }

    @JvmStatic
    public fun getNativeAdInstance(
        activity: Activity,
        listener: AdnNativeAdListener,
        inAppBrowserLauncher: AdnInAppBrowserLauncher? = null
    ): AdnNativeAd {
        // Before initialization, getSdkModule is not called and the fallback below is used.
        val nativeAd: AdnNativeAd? = if (AdnSdkState.isInitialized()) {
            with(getSdkModule()) {
                adFactory.createNative(activity)
            }
        } else {
            null
        }

        // The listener and launcher are set on whichever object is returned, so a no-op ad still
        // holds them.
        return (nativeAd ?: NoOpFullscreenAd()).apply {
            setListener(listener)
            setInAppBrowserLauncher(inAppBrowserLauncher)
        }
    }

    private fun getAdShell(
        activity: Activity,
        placement: AdnAdPlacement,
        listener: AdnFullscreenAdListener
    ): AdnFullscreenAd {
        // Shared by the interstitial and rewarded factories, which differ only in the placement
        // passed here.
        val ad: AdnFullscreenAd? = if (AdnSdkState.isInitialized()) {
            getSdkModule().createFullscreenAd(activity, placement)
        } else {
            null
        }

        return (ad ?: NoOpFullscreenAd()).apply {
            setListener(listener)
        }
    }

    @JvmStatic
    public fun getBidToken(adPlacement: AdnAdPlacement, callback: AdnBidTokenCallback) {
        if (!AdnSdkState.isEnabled()) {
            // A disabled SDK answers at once with an empty token, and no request is built.
            callback.onComplete("")
            return
        }

        // The request is built with the current init state and invoked immediately.
        BidTokenRequest(adPlacement, callback, AdnSdkState.initState)()
    }

    @JvmStatic
    public fun logSdkDebugInfo(): String = buildString {
        appendLine("===== ADN SDK INFO =====")

        appendLine("SDK Version: $version")

        // The privacy line is written only after initialization, because it needs getSdkModule.
        if (isInitialized) {
            appendLine("Initialization: SUCCESS")
            appendLine("Privacy Info: ${getSdkModule().dataSourceModule.adPreferences.settings}")
        } else {
            appendLine("Initialization: NOT INITIALIZED")
        }

        // These values come from the config and signals repositories, so they print even before
        // initialization.
        appendLine("Mediation Type: ${SdkProviders.sdkConfigRepository.dataSource.mediationType}")
        appendLine("Test Mode Enabled: ${SdkProviders.sdkConfigRepository.dataSource.debugMode}")
        appendLine("TCF Mode: ${SdkProviders.sdkConfigRepository.dataSource.sdkParameters.tcfMode}")
        appendLine("Self Attribution Enabled: ${SdkProviders.sdkConfigRepository.dataSource.sdkParameters.isSelfAttributionTrackingEnabled}")
        appendLine("Publisher Signals (JSON): ${SdkProviders.publisherSignalsRepository.dataSource.signalsJson}")

        // Each extra set through the Map overload gets its own line.
        SdkProviders.publisherSignalsRepository.dataSource.extras.forEach { (key, value) ->
            appendLine("Publisher Signal [$key]: $value")
        }

        appendLine("========================")
    }

    @JvmStatic
    public fun sendPublisherSignalsEvent(eventJson: String) {
        // Before initialization, events go to DefaultInstances.defaultValue instead of the
        // analytics dispatcher.
        val eventSink = if (AdnSdkState.isInitialized()) {
            ControllerHolder.sdkModule.analyticsModule.eventDispatcher
        } else {
            DefaultInstances.defaultValue
        }

        eventSink.onEvent(eventJson)
    }
}
