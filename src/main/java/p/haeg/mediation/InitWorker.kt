package p.haeg.mediation

import com.mibefen.sdk.engine.features.uan.UANDataHandler
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/**
 * The work the SDK does once it is initialized and eligible: the integration report (PIMP) of what the app integrates,
 * with the integration issues' counters.
 */
class InitWorker {
    fun run() {
        val networks = JSONObject()
        // Each network the SDK has a protocol for, by name, with its adapter status.
        SdkManager.getNetworkProtocols().keys.forEach { networks.put(it.name, BuildConstantReader.getAdapterStatus(it).name) }
        val report = JSONObject()
            .put("direct_mediation", SdkManager.adManager.isMediationIntegrated)
            .put("ad_networks", networks)
            .put("session_count", SdkManager.getSessionCount())
        // the integration issues counted since the last report go with it, and are counted again from zero
        val issues = runBlocking { UANDataHandler.fetchAllUANEvents() }
        report.put("uan", JsonBuilder.toJsonArray(issues))
        ActionDispatcher.dispatch(ErrorType.PIMP, report.toString())
        // Only the events that were sent are removed, so any recorded after the fetch stay for the
        // next report.
        runBlocking { UANDataHandler.removeUANEvents(issues) }
    }
}
