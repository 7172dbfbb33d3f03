/*
 * Fetches the Prebid object for a mediator's ad format and ad unit through InAppBidding. It
 * returns null when any needed input is missing.
 */
package p.haeg.mediation

import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding

object MediatorObjectResolver {
    fun resolvePrebidObject(
        inAppBidding: InAppBidding?,
        mediatorExtraData: MediatorExtraData?
    ): Any? {
        // Both inputs must be present. If either is null, the method returns null without calling
        // getPrebidObject.
        return if (inAppBidding == null || mediatorExtraData == null)
            null
        else
            inAppBidding.getPrebidObject(mediatorExtraData.adFormat, mediatorExtraData.adUnitId)
    }

    fun resolveFromParams(adNetworkParams: AdNetworkParams?): Any? {
        return if (adNetworkParams == null)
            null
        else
            resolvePrebidObject(adNetworkParams.inAppBidding, adNetworkParams.mediatorExtraData)
    }
}
