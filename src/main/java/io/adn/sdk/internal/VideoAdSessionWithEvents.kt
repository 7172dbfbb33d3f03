package io.adn.sdk.internal

import com.iab.omid.library.voodooio.adsession.AdEvents
import com.iab.omid.library.voodooio.adsession.AdSession
import com.iab.omid.library.voodooio.adsession.media.MediaEvents

/**
 * Keeps one OMID session together with the ad and media event emitters made for it.
 */
internal data class VideoAdSessionWithEvents(
    val adSession: AdSession,
    val adEvents: AdEvents,
    val mediaEvents: MediaEvents,
)
