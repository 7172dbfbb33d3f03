package io.adn.sdk.internal

import io.adn.sdk.internal.DateFormats
import io.adn.sdk.internal.Encodings
import java.util.UUID

/**
 * Holds one start timestamp and one session id for its lifetime and builds the diagnostics objects
 * from the shared SDK module.
 */
internal class SessionTracker {
    val startTimestamp: String = DateFormats.utcNow()

    /**
     * The HEX_DIGITS receiver is unused here; the id is always a fresh random UUID string.
     */
    val sessionId: String = Encodings.HEX_DIGITS.let {
        UUID.randomUUID().toString()
    }

    /**
     * Lazy, so the dispatcher and its module dependencies are resolved only on first use, not at
     * construction.
     */
    val eventDispatcher: EventDispatcher by lazy { createEventDispatcher() }

    val eventTracker: EventTracker by lazy { createEventTracker() }

    companion object {
        /**
         * Reads ControllerHolder.sdkModule at call time, so the module must be set up before this
         * lazy property is first read.
         */
        private fun createEventDispatcher(): EventDispatcher {
            val controller = ControllerHolder.sdkModule
            return EventDispatcher(
                apiClient = controller.dataSourceModule.apiClientLazy.value,
                sessionContext = SessionContext2(
                    appInfo = controller.dataSourceModule.appInfoLazy.value as AppInfo,
                    sessionRepository = controller.repositoryModule.sessionRepositoryLazy.value,
                    advertisingIdProvider = controller.dataSourceModule.advertisingIdProviderLazy.value,
                ),
                privacyDataSource = controller.dataSourceModule.privacyDataSourceLazy.value as PrivacyDataSource,
                publisherSignalsRepository = SdkRepositories.publisherSignalsRepositoryLazy.value,
                queueWorker = controller.serviceModule.queueWorker(),
                defaults = QueueDefaults,
            )
        }

        private fun createEventTracker(): EventTracker {
            val controller = ControllerHolder.sdkModule
            return EventTracker(
                apiClient = controller.dataSourceModule.apiClientLazy.value,
                sdkDataSources = SdkDataSources(
                    deviceInfo = controller.dataSourceModule.deviceInfoLazy.value as DeviceInfo,
                    appInfo = controller.dataSourceModule.appInfoLazy.value as AppInfo,
                    sdkState = ObjectFactories.helperLazy.value as SdkState,
                ),
            )
        }

        /**
         * Each call makes a new DiagnosticLog tied to the given placement.
         */
        fun createDiagnosticLog(placement: AdPlacementController): DiagnosticLog {
            val controller = ControllerHolder.sdkModule
            return DiagnosticLog(
                apiClient = controller.dataSourceModule.apiClientLazy.value,
                ad = placement,
            )
        }
    }

    fun createPlacementController(): AdPlacementController {
        // Diagnostics are on when debug mode or the settings flag is set; otherwise a no-op
        // reporter is returned.
        if (Constants.debugMode || (ObjectFactories.helperLazy.value as SdkState).settings.diagnosticsEnabled) {
            return DiagnosticEventTracker(
                tracker = eventTracker,
                adLoadParams = AdLoadParams().apply {
                    // Qualified with this@SessionTracker because the apply receiver has properties
                    // of the same names.
                    startTimestamp = this@SessionTracker.startTimestamp
                    sessionId = this@SessionTracker.sessionId
                    environment = (ObjectFactories.helperLazy.value as SdkState).settings.environment
                },
                deviceMetricsRepository = ControllerHolder.sdkModule.repositoryModule.deviceMetricsRepositoryLazy.value,
            )
        }
        return NoOpDiagnosticsReporter()
    }
}
