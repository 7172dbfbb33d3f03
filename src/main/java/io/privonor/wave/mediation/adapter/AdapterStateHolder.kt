/*
 * Tracks the state of each adapter per manifest and ad type in one mutable map and answers lookups
 * from it. Registration marks each enabled manifest as AdTypeAdapterNotAvailable for all ad types.
 * A successful initialization then overwrites only the ad types its registry supplies with
 * Available, while a failure overwrites all ad types with the error. Queries treat any
 * non-Available entry as unusable, and pairs never stored read as NotEnabled.
 */
package io.privonor.wave.mediation.adapter

import io.privonor.wave.ad.AdType
import io.privonor.wave.mediation.AdapterManifest
import io.privonor.wave.mediation.adapter.AdapterBidInfoFailureException.AdapterNotAvailable
import io.privonor.wave.mediation.adapter.AdapterState.AdTypeAdapterNotAvailable
import io.privonor.wave.mediation.adapter.AdapterState.Available
import io.privonor.wave.mediation.adapter.AdapterState.InitializationError
import io.privonor.wave.mediation.adapter.AdapterState.NotEnabled
import io.privonor.wave.mediation.adapter.init.AdapterInitializationException
import io.privonor.wave.mediation.adapter.init.AdapterRegistry

class AdapterStateHolder {
    /**
     * Keyed by manifest and ad type; later putAll calls replace earlier entries for the same key.
     */
    private val adaptersState: MutableMap<Pair<AdapterManifest, AdType>, AdapterState> = mutableMapOf()

    internal fun getAdapter(manifest: AdapterManifest, type: AdType): Adapter? {
        return (adaptersState[manifest to type] as? Available)?.adapter
    }

    /**
     * Any state other than Available, including a missing entry, fails the listener with
     * AdapterNotAvailable.
     */
    internal fun getAdapterBidInfo(manifest: AdapterManifest, type: AdType, listener: AdapterBidInfoListener) {
        (adaptersState[manifest to type] as? Available).let { state ->
            if (state != null) state.bidInfo(listener) else listener.onFailure(AdapterNotAvailable)
        }
    }

    /**
     * Returns a pair only for Available, and both parts may still be null, so a null result and a
     * pair of nulls mean different things.
     */
    internal fun getAdapterCredentials(manifest: AdapterManifest, type: AdType): Pair<String?, String?>? {
        val adapterState = adaptersState[manifest to type]
        return when (adapterState) {
            is Available -> adapterState.appId to adapterState.extraKey
            else -> null
        }
    }

    internal fun getAdapterState(manifest: AdapterManifest, type: AdType): AdapterState {
        // Absent entries read as NotEnabled, so a manifest that was never registered is reported
        // as not enabled.
        return adaptersState[manifest to type] ?: NotEnabled
    }

    internal fun getAvailableAdapters(): List<Pair<AdapterManifest, AdType>> {
        return adaptersState.filterValues { it is Available }.map { it.key }
    }

    /**
     * Marks every ad type of the manifest as failed, even ones the adapter never supplied, and
     * replaces any earlier Available entries.
     */
    internal fun adapterInitializationFailed(manifest: AdapterManifest, exception: AdapterInitializationException) {
        adaptersState.putAll(
            AdType.entries.map { adType ->
                (manifest to adType) to InitializationError(exception)
            }
        )
    }

    /**
     * Only ad types present in registry.adapters become Available and all share one
     * bidInfoProvider; other ad types keep their earlier state, such as AdTypeAdapterNotAvailable.
     */
    internal fun adapterInitialized(appId: String?, extraKey: String?, registry: AdapterRegistry) {
        adaptersState.putAll(
            registry.adapters.map { (adType, adapter) ->
                (registry.adapterManifest to adType) to Available(
                    appId = appId,
                    extraKey = extraKey,
                    adapter = adapter,
                    bidInfoProvider = registry.bidInfoProvider
                )
            }
        )
    }

    /**
     * Must run before adapterInitialized for the same manifest, because it overwrites every ad
     * type and would erase Available entries.
     */
    internal fun registerEnabledAdapters(adapters: List<AdapterManifest>) {
        adapters.forEach { adapter ->
            adaptersState.putAll(
                AdType.entries.map { adType ->
                    (adapter to adType) to AdTypeAdapterNotAvailable
                }
            )
        }
    }
}
