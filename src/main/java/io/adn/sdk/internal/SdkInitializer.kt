package io.adn.sdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class SdkInitializer(
    val syncPrivacyInfoUseCase: Repository,
    val initializeSdkSessionUseCase: SdkSessionHolder,
    val registerAppLifecycleObserverUseCase: AppLifecycleDispatcher,
    val initializeAdMeasurementUseCase: OmSdkInitializer,
    val initializePlayableTrackingScriptUseCase: ScriptInitializer,
    val trackAttributionUseCase: TrackAttributionUseCase,
    val storageRepository: Annotated,
    val sdkConfigRepository: AdDataSourceHolder,
    val refreshInitConfigUseCase: InitRemoteConfigUseCase,
    val publisherSignalsTracker: EventSink,
    val diagnosticReporter: AdPlacementController,
) {
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    suspend fun initialize() {
        val event = InitApiCallState()
        // A failed remote config refresh is reported as InitApiCallFailure with the throwable's
        // message and is not rethrown, so initialize returns normally.
        refreshInitConfigUseCase.initRemoteConfig().onFailure {
            diagnosticReporter.reportError(
                event,
                AdnException(ErrorCode.InitApiCallFailure, it.message),
            )
        }
    }
}
