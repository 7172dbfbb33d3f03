/*
 * Creates the IronSource banner adapter. It chooses an action, ties it weakly to the ad object,
 * registers it on the params and starts it, all before IronSourceAdNetwork is built. The adapter
 * flow uses a NullAction with the adapter's ad object, and other flows use an IronSourceAction
 * built from the IronSource banner config and mediator data.
 */
package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class IronSourceNetworkFactory : AdFactory {
    override fun createAdNetwork(adNetworkParams: AdNetworkParams): AdAdapter2 {
        // The cast throws if the config is missing or has another type. The config is fetched even
        // in the adapter flow, where it is not used.
        val config = AdNetworksConfig.getInstance().getConfig(
            AdSdk.IRONSOURCE, AdFormat.BANNER
        ) as IronSourceBannerConfig
        val adBase: AdBase
        val adObject: Any?
        if (adNetworkParams.isAdapterFlow) {
            adBase = NullAction(adFormat = AdFormat.BANNER)
            adObject = adNetworkParams.adapterAdObject
        } else {
            adBase = IronSourceAction(
                bannerConfig = config,
                mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adFormat = AdFormat.BANNER,
                mediatorName = adNetworkParams.mediatorExtraData.mediatorName
            )
            adObject = adNetworkParams.adObject
        }
        // Because the reference is weak, the action does not keep the ad object alive.
        adBase.setAdReference(WeakReference(adObject))
        adNetworkParams.setAdBase(adBase)
        adBase.start()
        return IronSourceAdNetwork(adNetworkParams)
    }
}
