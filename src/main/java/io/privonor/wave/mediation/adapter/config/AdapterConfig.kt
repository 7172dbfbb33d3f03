/*
 * Holds one mediation adapter's settings, keyed by its manifest, and is read and written as JSON
 * through Moshi.
 */
package io.privonor.wave.mediation.adapter.config

import com.squareup.moshi.JsonClass
import io.privonor.wave.mediation.AdapterManifest

@JsonClass(generateAdapter = true)
public data class AdapterConfig(
    val manifest: AdapterManifest,
    val appId: String? = null,
    val extra: String? = null,
    val timeout: Long = DEFAULT_INIT_TIMEOUT,
) {
    internal companion object {
        internal const val DEFAULT_INIT_TIMEOUT: Long = 60_000L
    }
}
