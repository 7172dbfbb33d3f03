/*
 * Banner configuration that, after the base initialize, builds mediator network details from the
 * "m_obj" entry of its config JSON.
 */
package p.haeg.mediation

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

class BannerConfig (obj: JSONObject?) : AdMarkupConfig(obj, "banner") {

    /**
     * Set only by loadMediatorObject; reading it earlier throws.
     */
    lateinit var mediatorObject: RefGenericConfigAdNetworksDetails

    override fun initialize() {
        super.initialize()
        loadMediatorObject()
    }

    fun loadMediatorObject() {
        mediatorObject = RefGenericConfigAdNetworksDetails(configJson()?.optJSONObject("m_obj"))
    }
}
