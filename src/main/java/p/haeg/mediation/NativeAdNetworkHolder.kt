/*
 * Holds the params and a replaceable native load result for a native ad. getAdNetworkDetails
 * returns whatever setNativeAdNetworkDetails last stored, or the constructor value if it was never
 * called. getAdNetworkData returns the params' ad as it is.
 */
package p.haeg.mediation

internal class NativeAdNetworkHolder(
    private val adNetworkParams: AdNetworkParams,
    private var nativeAdNetworkDetails: AdLoadResult?
) : AdNetworkBase2() {

    override fun setNativeAdNetworkDetails(nativeAdNetworkDetails: AdLoadResult?) {
        this.nativeAdNetworkDetails = nativeAdNetworkDetails
    }

    override fun getAdNetworkDetails(): AdLoadResult? {
        return getNativeAdNetworkDetails()
    }

    override fun getAdNetworkData(): Any? {
        return getAdNetworkParams().ad
    }

    override fun createAdData(): Void? {
        return null
    }

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun getNativeAdNetworkDetails(): AdLoadResult? {
        return nativeAdNetworkDetails
    }
}
