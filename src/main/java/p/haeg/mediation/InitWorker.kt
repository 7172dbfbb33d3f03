package p.haeg.mediation

import org.json.JSONObject

/** The work the SDK does once it is initialized and eligible: the integration report (PIMP) of what the app integrates. */
class InitWorker {
    fun run() {
        val networks = JSONObject()
        SdkManager.getNetworkProtocols().keys.forEach { networks.put(it.name, BuildConstantReader.getAdapterStatus(it).name) }
        val report = JSONObject()
            .put("direct_mediation", SdkManager.adManager.isMediationIntegrated)
            .put("ad_networks", networks)
            .put("session_count", SdkManager.getSessionCount())
        ActionDispatcher.dispatch(ErrorType.PIMP, report.toString())
    }
}
