package io.adn.sdk.internal

import com.iab.omid.library.voodooio.Omid

/**
 * Activates the Omid library with the wrapped context.
 */
internal fun activateOmidSession(owner: ApplicationContextWrapper) {
    Omid.activate(owner.context)
}
