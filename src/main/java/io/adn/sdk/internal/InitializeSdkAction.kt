package io.adn.sdk.internal

import kotlinx.coroutines.launch

internal class InitializeSdkAction(
    private val controller: SdkInitializer
) {
    suspend fun run() {
        // Session bookkeeping failures, including a failed repository cast, are swallowed so that
        // initialization continues.
        runCatching {
            controller.initializeSdkSessionUseCase.let { sessionUseCase ->
                (sessionUseCase.sdkSessionRepository as SharedPrefsSessionRepository).also { repo ->
                    repo.saveAppInstallTime()
                    repo.saveAppOpen()
                    repo.saveSessionStart()
                    repo.onSessionStart()
                }
            }
        }
        // Privacy sync failures are also contained, so the background tasks below still launch.
        runCatching {
            syncPrivacyInfo(controller)
        }
        // Each task runs in its own coroutine in the controller's scope. run() returns without
        // waiting for any of them.
        // The remote init config and then the playable tracking script, the app lifecycle
        // observer, attribution, the cache trim, the publisher signals sink and Open Measurement.
        controller.scope.launch {
            StartupSequenceLambda(controller)(this)
        }
        controller.scope.launch {
            controller.registerAppLifecycleObserverUseCase.notifyLifecycleOnMain()
        }
        controller.scope.launch {
            controller.autoRefresh()
        }
        controller.scope.launch {
            ResetStateLambda(controller)(this)
        }
        controller.scope.launch {
            CallbackInvokeLambda(controller)()
        }
        controller.scope.launch {
            controller.initializeAdMeasurementUseCase.initialize()
        }
    }

    /**
     * The outcome is reported to the diagnostic reporter: an error event on failure, or a success
     * event with the privacy parameters on success.
     */
    private suspend fun syncPrivacyInfo(controller: SdkInitializer) {
        val diagnosticEvent = PrivacyInitEvent()
        controller.syncPrivacyInfoUseCase.readPrivacy().also { result ->
            result.fold(
                onFailure = { throwable ->
                    controller.diagnosticReporter.requestAd(
                        diagnosticEvent,
                        ErrorMapper.toAdnException(throwable)
                    )
                },
                onSuccess = {
                    diagnosticEvent.putPrivacyParams(
                        tcfMode = controller.sdkConfigRepository.dataSource.sdkParameters.tcfMode,
                        privacyInfo = it
                    )
EventBridge.run { controller.diagnosticReporter.requestAdNoOp(diagnosticEvent) }
                }
            )
        }
    }

}
