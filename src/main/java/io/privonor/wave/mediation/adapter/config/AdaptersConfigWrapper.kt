/*
 * Wraps the adapter config list so it is stored as one JSON object.
 */
package io.privonor.wave.mediation.adapter.config

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AdaptersConfigWrapper(val configs: List<AdapterConfig>)
