/*
 * Builds the Moloco rewarded wrapper. It chooses a data collector, either the alternate object's
 * collector or one driven by the Moloco registry config, and gives it the ad object through a
 * WeakReference. It stores that collector on the params, then picks a VAST wrapper or the standard
 * rewarded wrapper from the collector's data type.
 */
package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class RewardedAdFactory : AdFactory {

    override fun createAdapter(adNetworkParams: AdNetworkParams): AdWrapper {
        val adBase: AdDataCollector = if (adNetworkParams.useAlternateAdObject) {
            MolocoAlternateDataCollector().apply {
                setAdReference(WeakReference(adNetworkParams.alternateAdObject))
            }
        } else {
            // as? turns a missing or differently typed config into null, which is passed on to
            // MolocoDataCollector.
            val molocoConfig = AdNetworkRegistry.getInstance()
                .getConfig(AdSdk.MOLOCO, AdFormat.REWARDED) as? MolocoRewardedConfig
            MolocoDataCollector(molocoConfig, AdObjectKey.MOLOCO_REWARDED_DATA).apply {
                setAdReference(WeakReference(adNetworkParams.adObject))
            }
        }
        // The collector is stored on the same params object that each wrapper below is built from.
        adNetworkParams.setDataCollector(adBase)
        return when (adBase.getAdDataType()) {
            AdDataType.VAST -> MolocoVastWrapper(adNetworkParams)
            else -> MolocoRewardedWrapper(adNetworkParams)
        }
    }
}
