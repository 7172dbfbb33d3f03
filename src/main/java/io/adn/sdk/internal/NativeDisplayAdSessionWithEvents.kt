/*
 * Pairs an Open Measurement ad session with its AdEvents so both are passed together.
 */
package io.adn.sdk.internal

import com.iab.omid.library.voodooio.adsession.AdEvents
import com.iab.omid.library.voodooio.adsession.AdSession

internal data class NativeDisplayAdSessionWithEvents(
    val adSession: AdSession,
    val adEvents: AdEvents,
)
