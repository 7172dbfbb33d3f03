/*
 * Wraps an optional AdAdapter2 as an AdNetworkBase2 that has no view.
 */
package p.haeg.mediation

internal class AdNetworkHolder(private val handler: AdAdapter2?) : AdNetworkBase2() {

    /**
     * Read once at construction, and falls back to AdNetworkParams.empty() when the handler or its
     * params are null.
     */
    private val params = handler?.adNetworkParams ?: AdNetworkParams.empty()

    override fun getAdObject(): Any? = handler?.adNetworkParams?.adObject
    override fun getView(): Nothing? = null
    override fun getParams() = params
    override fun getHandler(): AdAdapter2? = handler
}
