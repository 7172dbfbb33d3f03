package p.haeg.mediation

import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.AdSdk

/** The Viber exchange's adapter status: a custom network, integrated once its adapter has registered its protocol. */
class ViberExchangeHandler {
    val adSdk = AdSdk.VIBER_EXCHANGE

    /**
     * Integrated only when SdkManager's network protocols hold a key for this SDK.
     */
    fun getAdapterStatus(): AdapterStatus =
        if (SdkManager.getNetworkProtocols().containsKey(adSdk)) AdapterStatus.INTEGRATED else AdapterStatus.NOT_INTEGRATED
}
