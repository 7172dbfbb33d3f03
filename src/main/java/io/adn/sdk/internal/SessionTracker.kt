/*
 * Records a start timestamp and a random session id when it is constructed, and builds
 * session-level services from the global SDK module. The event dispatcher and the event tracker
 * are created lazily on first use, so ControllerHolder.sdkModule must be set up before either one
 * is read. createPlacementController returns a diagnostics tracker stamped with this session's
 * timestamp and id when diagnostics are enabled, and a no-op reporter otherwise.
 */
package io.adn.sdk.internal

import io.adn.sdk.internal.DateFormats
import io.adn.sdk.internal.Encodings
import java.util.UUID

internal class SessionTracker {
    /**
     * Taken once when the tracker is created, not each time an event is sent.
     */
    val startTimestamp: String = DateFormats.currentUtcTimestamp()

    /**
     * A fresh random UUID string for each tracker instance.
     */
    val sessionId: String = Encodings.HEX_DIGITS.let {
        UUID.randomUUID().toString()
    }

    val eventDispatcher: EventDispatcher by lazy { createEventDispatcher() }

    val eventTracker: EventTracker by lazy { createEventTracker() }

    companion object {
        /**
         * Reads every dependency from the SDK module at call time and forces the session
         * repository's Lazy value.
         */
        private fun createEventDispatcher(): EventDispatcher {
            val controller = ControllerHolder.sdkModule
            return EventDispatcher(
                remoteDataSource = controller.dataSourceModule.apiClient,
                eventBodyBuilder = SessionParamsBuilder(
                    appInfoDataSource = controller.dataSourceModule.appInfo,
                    sdkSessionRepository = controller.repositoryModule.sdkSessionRepository.value,
                    advertisingIdsDataSource = controller.dataSourceModule.advertisingDataService,
                ),
                privacyDataSource = controller.dataSourceModule.adPreferences,
                eventFactory = SdkProviders.publisherSignalsEventFactory,
                diagnosticReporter = controller.analyticsModule.createPlacementController(),
                pendingQueue = DefaultInstances.emptyValue,
            )
        }

        /**
         * Casts the helperLazy value to SdkState to serve as the config source for event bodies.
         */
        private fun createEventTracker(): EventTracker {
            val controller = ControllerHolder.sdkModule
            return EventTracker(
                remoteDataSource = controller.dataSourceModule.apiClient,
                eventBodyBuilder = SdkDataSources(
                    systemInfoDataSource = controller.dataSourceModule.deviceInfo,
                    appInfoDataSource = controller.dataSourceModule.appInfo,
                    sdkConfigDataSource = ObjectFactories.helperLazy.value as SdkState,
                ),
            )
        }

        /**
         * Builds a diagnostic log that sends through the API client and reports through the given
         * placement controller.
         */
        fun createDiagnosticLog(placement: AdPlacementController): DiagnosticLog {
            val controller = ControllerHolder.sdkModule
            return DiagnosticLog(
                remote = controller.dataSourceModule.apiClient,
                diagnosticReporter = placement,
            )
        }
    }

    fun createPlacementController(): AdPlacementController {
        // Either flag turns diagnostics on; when DebugFlags.enabled is true, the config is not
        // read at all.
        if (DebugFlags.enabled || (ObjectFactories.helperLazy.value as SdkState).config.diagnosticEnabled) {
            return DiagnosticEventTracker(
                tracker = eventTracker,
                cache = AdLoadParams().apply {
                    startTimestamp = this@SessionTracker.startTimestamp
                    sessionId = this@SessionTracker.sessionId
                    environment = (ObjectFactories.helperLazy.value as SdkState).config.extraInitDebug
                },
                deviceMetricsRepository = ControllerHolder.sdkModule.repositoryModule.deviceMetricsRepository.value,
            )
        }
        return NoOpDiagnosticsReporter()
    }
}
