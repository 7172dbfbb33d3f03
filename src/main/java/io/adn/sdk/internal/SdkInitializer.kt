/*
 * Starts the SDK in the background on an IO coroutine scope, and separately refreshes the init
 * config and reports a failure to the diagnostics controller.
 */
package io.adn.sdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class SdkInitializer(
    val syncPrivacyInfoUseCase: Repository,
    val initializeSdkSessionUseCase: SdkSessionHolder,
    val registerAppLifecycleObserverUseCase: AppLifecycleDispatcher,
    val initializeAdMeasurementUseCase: OmSdkInitializer,
    val initializePlayableTrackingScriptUseCase: ScriptInitializer,
    val trackAttributionUseCase: TrackAttributionUseCase,
    val storageRepository: FileCache,
    val sdkConfigRepository: AdDataSourceHolder,
    val refreshInitConfigUseCase: InitRemoteConfigUseCase,
    val publisherSignalsTracker: EventSink,
    val diagnosticReporter: AdPlacementController,
) {
    /**
     * With a SupervisorJob, one failing child coroutine does not cancel the scope or the others in
     * it.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Runs the start-up steps ([InitializeSdkAction]) in this scope and returns at once. */
    fun start() {
        scope.launch { InitializeSdkAction(this@SdkInitializer).run() }
    }

    suspend fun initialize() {
        val event = InitApiCallState()
        // Success is ignored and a failure is not rethrown; only an InitApiCallFailure carrying
        // the error's message is reported.
        refreshInitConfigUseCase().onFailure {
            diagnosticReporter.requestAd(
                event,
                AdException(ErrorCode.InitApiCallFailure, it.message),
            )
        }
    }
}
