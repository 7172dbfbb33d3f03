package io.adn.sdk.internal

import com.iab.omid.library.voodooio.adsession.AdEvents
import com.iab.omid.library.voodooio.adsession.AdSession
import com.iab.omid.library.voodooio.adsession.AdSessionConfiguration
import com.iab.omid.library.voodooio.adsession.AdSessionContext
import com.iab.omid.library.voodooio.adsession.CreativeType
import com.iab.omid.library.voodooio.adsession.ImpressionType
import com.iab.omid.library.voodooio.adsession.Owner
import com.iab.omid.library.voodooio.adsession.Partner

/**
 * Builds OMID ad sessions for measuring ad visibility and interactions.
 *
 * This class is responsible for:
 * - Creating the OMID partner configuration
 * - Initializing ad session configuration
 * - Setting up verification scripts
 * - Creating ad events tracker
 */
internal class OmidSessionBuilder(
    private val adMeasurementJsRepository: AdContentLoader,
) {
    /**
     * Stays null until createSession completes; a throw at any step leaves the previous value in
     * place.
     */
    var omidSession: NativeDisplayAdSessionWithEvents? = null

    /**
     * Creates an OMID session with verification scripts.
     *
     * @param adMeasurementVerificationResources Verification resources from ad response
     * @throws AdException with ErrorCode.OmidConfigurationFailure if configuration fails
     * @throws AdException with ErrorCode.OmidContextFailure if context creation fails
     * @throws AdException with ErrorCode.OmidSessionFailure if session creation fails
     * @throws AdException with ErrorCode.OmidAdEventFailure if event tracker creation fails
     */
    @Throws(AdException::class)
    fun createSession(
        adMeasurementVerificationResources: ArrayList<AdMeasurementVerificationResource>
    ) {
        // Native display, impression at begin-to-render, native-owned impressions, no media events
        // owner, and no JavaScript-owned impressions flag.
        val preConfig = runCatching {
            AdSessionConfiguration.createAdSessionConfiguration(
                CreativeType.NATIVE_DISPLAY,
                ImpressionType.BEGIN_TO_RENDER,
                Owner.NATIVE,
                Owner.NONE, false
            )
        }.getOrElse { throw AdException(io.adn.sdk.internal.ErrorCode.OmidConfigurationFailure, null) }

        // Create partner
        val partner = Partner.createPartner(
            "Voodooio",
            "4.31.0-rc1",
        )

        // Get OMID measurement script
        val rawScript = adMeasurementJsRepository.getAdMeasurementJs()

        // Transform resources
        val verificationScriptResources = OmidResourceMapper
            .createVerificationScriptResources(adMeasurementVerificationResources)

        // Create context
        val context = runCatching {
            // The content URL and custom reference data are both passed as null.
            AdSessionContext.createNativeAdSessionContext(
                partner, rawScript, verificationScriptResources, null, null
            )
        }.getOrElse { throw AdException(io.adn.sdk.internal.ErrorCode.OmidContextFailure, null) }

        // Create session
        val rawSession = runCatching {
            // Each failing step is wrapped in its own ErrorCode so the stage is known; session and
            // event failures keep the cause message.
            AdSession.createAdSession(preConfig, context)
        }.getOrElse { e -> throw AdException(io.adn.sdk.internal.ErrorCode.OmidSessionFailure, e.message) }

        // Create event tracker
        val eventTracker = runCatching {
            AdEvents.createAdEvents(rawSession)
        }.getOrElse { e -> throw AdException(io.adn.sdk.internal.ErrorCode.OmidAdEventFailure, e.message) }

        // Store session with event tracker
        omidSession = NativeDisplayAdSessionWithEvents(rawSession, eventTracker)
    }
}
