/*
 * Picks the adapter for a network ad by the data type resolved for its ad object: VAST gets the
 * video adapter, and every other type gets the display adapter with the Verve config.
 */
package p.haeg.mediation

import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference

internal class AdRendererFactory(private val verveConfig: VerveConfig?) : AdFactory {

    override fun createAdapter(adNetworkParams: AdNetworkParams): AdAdapter2 {
        val cr = AdDataTypeResolver()
        cr.setAdReference(WeakReference(adNetworkParams.adObject))
        // The resolver holds only a weak reference to the ad object, and resolveAdDataType is
        // called before getAdDataType is read.
        adNetworkParams.resolveAdDataType(cr)

        return when (cr.getAdDataType()) {
            AdDataType.VAST -> VerveVastAd(adNetworkParams)
            AdDataType.UNKNOWN, AdDataType.JSON, AdDataType.MRAID -> VerveDisplayAd(adNetworkParams, verveConfig)
        }
    }
}
