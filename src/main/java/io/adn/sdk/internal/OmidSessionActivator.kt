package io.adn.sdk.internal

import com.iab.omid.library.voodooio.Omid

/**
 * Activates the Omid library with the wrapped context.
 */
internal fun activateOmidSession(owner: ApplicationContextWrapper) {
    Omid.activate(owner.appContext)
}

/** [activateOmidSession], for the callers that run it as a step. */
internal class OmidSessionActivator(private val owner: ApplicationContextWrapper) {
    operator fun invoke() = activateOmidSession(owner)
}
