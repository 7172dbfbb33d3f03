package io.adn.sdk.internal

import android.view.View

/**
 * The OM session of a native ad's image ([OmidSessionBuilder], a native display session), told what happens to the
 * ad's view as [OmidVideoTracker] tells a video's session; a missing session or an OMID exception is swallowed so ad
 * display never fails on measurement.
 */
internal class OmidAdSessionWrapper(
    private val omidSessionBuilder: OmidSessionBuilder,
    private val adMeasurementVerificationResources: ArrayList<AdMeasurementVerificationResource>,
    private val diagnosticReporter: AdPlacementController,
) : AdViewCallbacks {

    /** Starts a fresh session; only a failure while doing so is reported. */
    override fun onError(sceneType: String) {
        runCatching {
            omidSessionBuilder.createSession(adMeasurementVerificationResources)
        }.onFailure { throwable ->
            diagnosticReporter.requestAd(OmidSceneCommand(sceneType), ErrorMapper.toAdnException(throwable))
        }
    }

    /**
     * Starts the session if there is one; a missing session or an OMID error is ignored here.
     */
    override fun onUrlOpened(sceneType: String) {
        runCatching {
            requireNotNull(omidSessionBuilder.omidSession) { "No active session to start" }.adSession.start()
        }
        // Both reports are sent even when starting the session failed.
        diagnosticReporter.showAd(OmidSceneCommand(sceneType)) {}
        diagnosticReporter.requestAdWithCallback(OmidSceneCommand(sceneType)) {}
    }

    override fun onAdShown() {
        // Each callback needs a live session; before one is created or after onAdClicked, it does
        // nothing.
        runCatching { requireNotNull(omidSessionBuilder.omidSession) { "No active session" }.adEvents.loaded() }
    }

    override fun onViewAttached(view: View) {
        runCatching { requireNotNull(omidSessionBuilder.omidSession) { "No active session" }.adSession.registerAdView(view) }
    }

    override fun onAdClosed() {
        runCatching { requireNotNull(omidSessionBuilder.omidSession) { "No active session" }.adEvents.impressionOccurred() }
    }

    /** Finishes the session, which is then dropped. */
    override fun onAdClicked() {
        runCatching { requireNotNull(omidSessionBuilder.omidSession) { "No active session" }.adSession.finish() }
        // Cleared even when finish() threw, so later callbacks find no session.
        omidSessionBuilder.omidSession = null
    }
}
