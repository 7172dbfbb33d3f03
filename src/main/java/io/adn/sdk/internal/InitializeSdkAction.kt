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
                    repo.saveInstallTime()
                    repo.incrementAppOpenCount()
                    repo.saveSessionStartDate()
                    repo.startNewSession()
                }
            }
        }
        // Privacy sync failures are also contained, so the background tasks below still launch.
        runCatching {
            syncPrivacyInfo(controller)
        }
        // Each task runs in its own coroutine in the controller's scope. run() returns without
        // waiting for any of them.
        controller.scope.launch {
            controller.requestPendingAds()
        }
        controller.scope.launch {
            controller.validateActivityBinding()
        }
        controller.scope.launch {
            controller.verifyManifestDeclarations()
        }
        controller.scope.launch {
            controller.checkPlayAdsSupport()
        }
        controller.scope.launch {
            controller.startTimer()
        }
        controller.scope.launch {
            controller.startAdVerification()
        }
    }

    /**
     * The outcome is reported to the diagnostic reporter: an error event on failure, or a success
     * event with the privacy parameters on success.
     */
    private suspend fun syncPrivacyInfo(controller: SdkInitializer) {
        val diagnosticEvent = PrivacyInitEvent()
        controller.syncPrivacyInfoUseCase.syncPrivacyInfo().also { result ->
            result.fold(
                onFailure = { throwable ->
                    controller.diagnosticReporter.requestAd(
                        diagnosticEvent = diagnosticEvent,
                        error = ErrorMapper.toAdnException(throwable)
                    )
                },
                onSuccess = {
                    diagnosticEvent.putPrivacyParams(
                        consentConfig = controller.sdkConfigRepository.config.privacy.consent,
                        consentData = it
                    )
                    EventBridge.reportSuccess(
                        eventManager = controller.diagnosticReporter,
                        eventBuilder = diagnosticEvent
                    )
                }
            )
        }
    }

}
