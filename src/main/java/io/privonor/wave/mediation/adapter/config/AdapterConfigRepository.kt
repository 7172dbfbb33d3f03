/*
 * Supplies the list of adapter configs, seeding it from a stored copy and refreshing it once the
 * Wave lifecycle is ready. Callers register through onAdaptersConfigReady: they run at once when a
 * list is held, or wait in a queue that the first fetch drains. A fetched list is persisted, but
 * it replaces the held one only when nothing was stored, so a stored list stays in effect for this
 * instance.
 */
package io.privonor.wave.mediation.adapter.config

import io.privonor.wave.SharedPrefsStore
import io.privonor.wave.WaveLifecycle
import io.privonor.wave.api.shared.advanced_bidding.v1.AdvancedBidding
import io.privonor.wave.mediation.AdapterManifest
import io.privonor.wave.mediation.AdapterManifest.PRIVONOR

internal class AdapterConfigRepository(
    private val waveLifecycle: WaveLifecycle,
    private val sharedPref: SharedPrefsStore
) {

    private var currentConfig: AdaptersConfigWrapper? =
        sharedPref.get(ADAPTERS_CONFIG_KEY, AdaptersConfigWrapper::class.java)

    private val adaptersConfigListeners = mutableListOf<(List<AdapterConfig>) -> Unit>()

    init {
        fetchLatestConfig()
    }

    private fun fetchLatestConfig() {
        waveLifecycle.runWhenReady {
            // Entries without a name are dropped; the PRIVONOR config is always appended, so the list
            // is never empty.
            val fetchedConfig = it?.adapter_configs?.filter { it.name != null }?.map {
                AdapterConfig(
                    manifest = it.name!!.toAdapterManifest(),
                    appId = it.app_id,
                    extra = it.extra,
                    timeout = it.init_timeout ?: AdapterConfig.DEFAULT_INIT_TIMEOUT
                )
            }?.let { configs ->
                // Only a config received from the lifecycle is persisted
                AdaptersConfigWrapper(configs + AdapterConfig(manifest = PRIVONOR)).also { wrapper ->
                    sharedPref.put(ADAPTERS_CONFIG_KEY, wrapper, AdaptersConfigWrapper::class.java)
                }
            } ?: AdaptersConfigWrapper(listOf(AdapterConfig(manifest = PRIVONOR)))
            // Listeners are cleared after being called so each runs once; with a stored config
            // none were queued.
            if (currentConfig == null) {
                currentConfig = fetchedConfig
                adaptersConfigListeners.forEach { action ->
                    action(fetchedConfig.configs)
                }
                adaptersConfigListeners.clear()
            }
        }
    }

    /**
     * Values outside the four listed fall back to PRIVONOR, so the list can hold PRIVONOR more
     * than once.
     */
    private fun AdvancedBidding.toAdapterManifest(): AdapterManifest = when (this) {
        AdvancedBidding.VUNGLE -> AdapterManifest.VUNGLE
        AdvancedBidding.MINTEGRAL -> AdapterManifest.MINTEGRAL
        AdvancedBidding.PANGLE -> AdapterManifest.PANGLE
        AdvancedBidding.META -> AdapterManifest.META
        else -> PRIVONOR
    }

    private companion object {
        private const val ADAPTERS_CONFIG_KEY = "io.privonor.wave.ADAPTERS_CONFIG_KEY"
    }

    internal fun onAdaptersConfigReady(action: (List<AdapterConfig>) -> Unit) {
        val current = currentConfig

        if (current != null) {
            // Runs synchronously on the caller's thread when a list is already held.
            action(current.configs)
        } else {
            adaptersConfigListeners += action
        }
    }
}
