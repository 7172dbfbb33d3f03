package io.privonor.wave.sentry.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The SDK that reports an error (Sentry's "sdk"). */
@JsonClass(generateAdapter = true)
data class SentrySdk(
    @Json(name = "name") val sdkName: String = "io.privonor.wave",
    @Json(name = "version") val sdkVersion: String = "1.8.0",
)
