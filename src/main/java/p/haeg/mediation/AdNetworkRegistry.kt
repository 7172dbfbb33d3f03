package p.haeg.mediation

import com.mibefen.sdk.adapter.CustomAdNetworkAdapter
import com.mibefen.sdk.engine.AdSdk

/**
 * The ad networks that the SDK supports. Its own network adapters (the per-network adapter layer) are not
 * in this build, so a network is supported only through a custom adapter that registered its protocol.
 */
class AdNetworkRegistry private constructor() {
    /** Runs the block once the networks are known: at once, as none is loaded. */
    fun whenReady(block: () -> Unit) {
        // Runs on the caller's thread, before whenReady returns.
        block()
    }

    /** The version of a custom network's adapter, which registered itself as its protocol. */
    fun getAdapterVersion(adSdk: AdSdk): String? =
        (SdkManager.getNetworkProtocols()[adSdk] as? CustomAdNetworkAdapter)?.adapterVersion

    /**
     * Supported means a protocol is registered, whatever its class.
     */
    fun isSupported(adSdk: AdSdk): Boolean = SdkManager.getNetworkProtocols().containsKey(adSdk)

    companion object {
        private val instance = AdNetworkRegistry()

        // loadNetworks is ignored: every call gets the same instance.
        @JvmStatic
        @JvmOverloads
        @Suppress("UNUSED_PARAMETER")
        fun getInstance(loadNetworks: Boolean = true): AdNetworkRegistry = instance
    }
}
