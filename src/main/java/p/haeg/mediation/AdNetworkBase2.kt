package p.haeg.mediation

/** The base of the per-network adapters (the adapter layer, which is not in this build). */
abstract class AdNetworkBase2 {
    open val loadResult: LoadResult? = null
    open val adNetworkParams: AdNetworkParams? = null

    /** The retry that this adapter suggests after it loaded, if any. */
    open fun getRetryInfo(): RetryInfo? = null

    open fun destroyAdapter() {}

    /** How an adapter's load ended, and who is told of the loaded ad. */
    class LoadResult(val listener: LoadListener?)

    fun interface LoadListener {
        fun onAdLoaded(ad: Any?)
    }
}
