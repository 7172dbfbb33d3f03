/*
 * Chooses the rewarded adapter. It returns a BidMachine adapter only when a matching handler
 * exists and the ad is a BidMachine ad, and a NoBidAdapter otherwise.
 */
package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class RewardedAdLoaderFactory : AdFactory {
    override fun create(adNetworkParams: AdNetworkParams): AdAdapter2 {
        // The BID_MACHINE rewarded handler is cast to ApplovinMaxMediationHandler. Any other type,
        // or no handler, yields a NoBidAdapter.
        val adConfig: ApplovinMaxMediationHandler? =
            AdNetworkRegistry.getInstance()
                .getMediationHandler(AdSdk.BID_MACHINE, AdFormat.REWARDED) as? ApplovinMaxMediationHandler
        return if (adConfig == null) {
            NoBidAdapter(adNetworkParams)
        } else {
            val bmInfo = BidMachineInfo(AdFormat.REWARDED, adConfig)
            // The ad object is held weakly, and the info is attached to the params before
            // isBidMachineAd is checked.
            bmInfo.setAdReference(WeakReference(adNetworkParams.adObject))
            adNetworkParams.attachMediatorInfo(bmInfo)
            if (bmInfo.isBidMachineAd())
                BidMachineRewardedAdapter(adNetworkParams)
            else
                NoBidAdapter(adNetworkParams)
        }
    }
}
