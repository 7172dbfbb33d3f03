/*
 * Holds the app ID, optional extra string and privacy preference passed to an adapter at
 * initialization.
 */
package io.privonor.wave.mediation.adapter.init

import io.privonor.wave.mediation.adapter.AdapterPrivacyPreference

data class AdapterInitializationConfig internal constructor(
    val appId: String? = null,
    val extra: String? = null,
    val privacyPreference: AdapterPrivacyPreference,
)
