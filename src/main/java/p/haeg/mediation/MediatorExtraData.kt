package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk

/** What a mediated ad carries besides the ad object: the network that served it. */
class MediatorExtraData {
    var mediatorSdk: AdSdk = AdSdk.NONE
        private set

    fun setAdSdk(adSdk: AdSdk) {
        mediatorSdk = adSdk
    }
}
