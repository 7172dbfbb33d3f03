package p.haeg.mediation

/** Finds the network adapter for a mediated ad. The per-network adapter layer is not in this build: none is found. */
object AdHost {
    @Suppress("UNUSED_PARAMETER")
    fun adapt(params: AdNetworkParams): AdNetworkBase2? = null
}
