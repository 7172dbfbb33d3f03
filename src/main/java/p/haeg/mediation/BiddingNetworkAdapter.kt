/*
 * A bidding network adapter that creates its AdAdapter2 through AdapterFactory and exposes the ad
 * object; for MAX, the ad object is converted into a POBBidEvent instance.
 */
package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.pubmatic.sdk.openwrap.core.POBBidEvent

class BiddingNetworkAdapter(override val adNetworkParams: AdNetworkParams) : AdNetworkBase2() {


    override fun createAdapter(): AdAdapter2 {
        return AdapterFactory().createAdapter(adNetworkParams)
    }

    override fun getNullValue(): Void? {
        return null
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.adapterInfo.getSdk()) {
            AdSdk.MAX -> {
                getPubmaticBidEvent()
            }
            else -> adNetworkParams.adObject
        }
    }

    fun getPubmaticBidEvent(): Any? {
        // The class check returns null before POBBidEvent is referenced, so the conversion is
        // skipped when that library is absent.
        if (!AppUtils.isClassPresent("com.pubmatic.sdk.openwrap.core.POBBidEvent")) {
            return null
        }
        return InterstitialLoader.createInstance(
            POBBidEvent::class.java,
            adNetworkParams.adObject,
            1
        )
    }
}
