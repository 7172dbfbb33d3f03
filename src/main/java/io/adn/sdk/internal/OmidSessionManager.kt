/*
 * Builds a video measurement session: a configuration, a partner and the measurement script go
 * into a native context, which yields the session and its ad and media event objects. Every
 * creation step converts a failure into an AdException with its own error code, so callers see
 * which stage failed. The session property is assigned only after all steps succeed, so a failed
 * start leaves any earlier session in place. setPlaybackState then forwards play or pause to that
 * session's media events.
 */
package io.adn.sdk.internal

import com.iab.omid.library.voodooio.adsession.AdEvents
import com.iab.omid.library.voodooio.adsession.AdSession
import com.iab.omid.library.voodooio.adsession.AdSessionConfiguration
import com.iab.omid.library.voodooio.adsession.AdSessionContext
import com.iab.omid.library.voodooio.adsession.CreativeType
import com.iab.omid.library.voodooio.adsession.ImpressionType
import com.iab.omid.library.voodooio.adsession.Owner
import com.iab.omid.library.voodooio.adsession.Partner
import com.iab.omid.library.voodooio.adsession.media.MediaEvents

internal class OmidSessionManager(private val adMeasurementJsRepository: AdContentLoader, adMeasurementConfiguration: AdMeasurementConfig) {
    var session: VideoAdSessionWithEvents? = null

    fun startSession(adMeasurementVerificationResources: java.util.ArrayList<AdMeasurementVerificationResource>): Unit {
        // Configuration and context failures are reported without the cause message, while the
        // later three steps pass the underlying exception's message along.
        val configuration = runCatching {
            AdSessionConfiguration.createAdSessionConfiguration(
                CreativeType.VIDEO,
                ImpressionType.BEGIN_TO_RENDER,
                Owner.NATIVE,
                Owner.NATIVE,
                false
            )
        }.getOrElse { throw AdException(ErrorCode.OmidConfigurationFailure, null) }
        val partner = Partner.createPartner("Examplevendor", "4.31.0-rc1")
        val repository = adMeasurementJsRepository
        // The cached script reference is preferred; only when it holds null is the asset read from
        // storage, which must be a MediaFileCache or the cast throws.
        var s: String? = repository.contentRef.get()
        if (s == null) {
            // Fall back to the stored copy of the measurement script.
            val storageRepository = repository.storageRepository as MediaFileCache
            s = storageRepository.readAsset(repository.fallbackAssetName)
        }
        val resources = OmidResourceMapper.createVerificationScriptResources(adMeasurementVerificationResources)
        val context = runCatching {
            AdSessionContext.createNativeAdSessionContext(partner, s, resources, null, null)
        }.getOrElse { throw AdException(ErrorCode.OmidContextFailure, null) }
        val adSession = runCatching {
            AdSession.createAdSession(configuration, context)
        }.getOrElse { throw AdException(ErrorCode.OmidSessionFailure, it.message) }
        val adEvents = runCatching {
            AdEvents.createAdEvents(adSession)
        }.getOrElse { throw AdException(ErrorCode.OmidAdEventFailure, it.message) }
        val mediaEvents = runCatching {
            MediaEvents.createMediaEvents(adSession)
        }.getOrElse { throw AdException(ErrorCode.OmidMediaEventFailure, it.message) }
        // Stored last, so a partly built session is never exposed.
        session = VideoAdSessionWithEvents(adSession, adEvents, mediaEvents)
    }

    fun setPlaybackState(playing: Boolean) {
        // Every failure here, including having no session yet, is swallowed, so calling this
        // before startSession does nothing.
        runCatching {
            val active = session ?: throw IllegalArgumentException("No active session")
            if (playing) {
                active.mediaEvents.resume()
            } else {
                active.mediaEvents.pause()
            }
        }
    }
}
