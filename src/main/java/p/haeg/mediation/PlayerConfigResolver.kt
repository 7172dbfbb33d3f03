package p.haeg.mediation

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.adformat.AdDataType

/**
 * Resolves player configuration for an ad's SDK and format. It looks up a PrebidBaseConfig in
 * AdNetworkRegistry at construction and on each refresh. Every query is delegated to that
 * provider, and new default objects are returned when none was found.
 */
class PlayerConfigResolver(private val adNetworkParams: AdNetworkParams) : PrebidBaseConfig {

    private var configProvider: PrebidBaseConfig? = null

    init {
        loadConfig()
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase {
        // A missing provider yields a fresh default RefPlayerConfigBase on every call.
        return configProvider?.getPlayerConfig(adDataType, playerConfigOwner) ?: RefPlayerConfigBase()
    }

    /**
     * A refresh may replace a working provider with null if the registry no longer returns a
     * PrebidBaseConfig.
     */
    override fun refresh() {
        loadConfig()
    }

    private fun loadConfig() {
        // Safe cast: a non-PrebidBaseConfig or null registry result leaves the provider null,
        // including from the constructor.
        configProvider = AdNetworkRegistry.getInstance().getAdNetworkConfig(
            adNetworkParams.getAdParams().getAdSdk(),
            adNetworkParams.getAdParams().getAdFormat()
        ) as? PrebidBaseConfig

    }

    override fun getConfig(): PlayerConfigOptions {
        // A fresh PlayerConfigOptions is returned whenever no provider is set.
        return configProvider?.getConfig() ?: PlayerConfigOptions()
    }
}
