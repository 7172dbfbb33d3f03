/*
 * Keeps at most one adapter per ad type, together with the manifest, privacy listener and bid info
 * provider that adapters share.
 */
package io.privonor.wave.mediation.adapter.init

import io.privonor.wave.ad.AdType
import io.privonor.wave.mediation.AdapterManifest
import io.privonor.wave.mediation.adapter.Adapter
import io.privonor.wave.mediation.adapter.AdapterBidInfoProvider
import io.privonor.wave.mediation.adapter.AdapterPrivacyPreferenceListener

class AdapterRegistry(
    val adapterManifest: AdapterManifest,
    val privacyPreferenceListener: AdapterPrivacyPreferenceListener = AdapterPrivacyPreferenceListener { },
    val bidInfoProvider: AdapterBidInfoProvider
) {
    val adapters = mutableMapOf<AdType, Adapter>()

    fun register(
        type: AdType,
        adapter: Adapter,
    ) = apply {
        // An adapter whose own type differs from the requested key is dropped silently, and a
        // later matching registration replaces the earlier one.
        if (type == adapter.type) {
            adapters[type] = adapter
        }
    }
}
