/*
 * Forwards ad view callbacks to the OMID session held by the session manager. Attaching registers
 * the view, a URL opening starts the session, showing signals loaded, closing records an
 * impression, and a click finishes the session and resets local state. Every call that needs a
 * session goes through requireNotNull inside runCatching, so a missing session or a failing OMID
 * call is silently skipped.
 */
package io.adn.sdk.internal

import android.view.View

import com.iab.omid.library.voodooio.adsession.media.Position
import com.iab.omid.library.voodooio.adsession.media.VastProperties

internal class OmidVideoTracker(
    private val omidVideoSessionProvider: OmidSessionManager,
    private val adMeasurementVerificationResources: ArrayList<AdMeasurementVerificationResource>,
    private val diagnosticReporter: AdPlacementController,
) : AdViewCallbacks {
    /**
     * Tracked scene events, emptied together with state on click and on error.
     */
    val activeScenes = mutableSetOf<VideoTrackingEvent>()
    var state: VideoState = VideoState.Idle

    /** The session manager, as the native media reads it. */
    val omidSessionProvider: OmidSessionManager get() = omidVideoSessionProvider

    override fun onViewAttached(view: View) {
        runCatching {
            // requireNotNull throws when there is no session, and runCatching turns that into a
            // no-op.
            val session = requireNotNull(omidVideoSessionProvider.session) { "No active session" }
            session.adSession.registerAdView(view)
        }
    }

    override fun onUrlOpened(sceneType: String) {
        runCatching {
            // The inner runCatching swallows a start failure, so the showAd report still runs even
            // with no session.
            runCatching {
                val session = requireNotNull(omidVideoSessionProvider.session) { "No active session to start" }
                session.adSession.start()
            }
            diagnosticReporter.showAd(OmidSceneCommand(sceneType)) {}
        }.onSuccess {
            diagnosticReporter.requestAdWithCallback(OmidSceneCommand(sceneType)) {}
        }
    }

    override fun onAdShown() {
        runCatching {
            val session = requireNotNull(omidVideoSessionProvider.session) { "No active session" }
            // Describes the media as non-skippable, auto-playing (true), at standalone position.
            val vastProperties = VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE)
            session.adEvents.loaded(vastProperties)
        }
    }

    override fun onAdClosed() {
        runCatching {
            val session = requireNotNull(omidVideoSessionProvider.session) { "No active session" }
            session.adEvents.impressionOccurred()
        }
    }

    override fun onAdClicked() {
        runCatching {
            val session = requireNotNull(omidVideoSessionProvider.session) { "No active session" }
            session.adSession.finish()
        }
        // Done outside runCatching, so the reset happens even if finish throws or no session
        // exists.
        omidVideoSessionProvider.session = null
        activeScenes.clear()
        state = VideoState.Idle
    }

    /**
     * Clears the scene set and state, then starts a fresh session; only a failure while doing so
     * is reported, mapped to an AdException.
     */
    override fun onError(sceneType: String) {
        runCatching {
            activeScenes.clear()
            state = VideoState.Idle
            omidVideoSessionProvider.startSession(adMeasurementVerificationResources)
        }.onFailure { throwable ->
            diagnosticReporter.requestAd(OmidSceneCommand(sceneType), ErrorMapper.toAdnException(throwable))
        }
    }
}
