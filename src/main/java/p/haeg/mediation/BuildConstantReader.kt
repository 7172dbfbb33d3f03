package p.haeg.mediation

import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.AdSdk
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The adapter status of each ad network, from the handlers registered for it. The handlers that read the
 * networks' SDK versions belong to the per-network adapter layer, which is not in this build.
 */
object BuildConstantReader {
    /**
     * Copy-on-write, so a read during register needs no lock.
     */
    private val handlers = CopyOnWriteArrayList<ViberExchangeHandler>()

    fun register(handler: ViberExchangeHandler) {
        // Duplicates are kept, and the first handler added for a network is the one that answers.
        handlers.add(handler)
    }

    /** A network without a handler isn't integrated. */
    fun getAdapterStatus(adSdk: AdSdk): AdapterStatus =
        handlers.firstOrNull { it.adSdk == adSdk }?.getAdapterStatus() ?: AdapterStatus.NOT_INTEGRATED
}
