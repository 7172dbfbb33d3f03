package io.privonor.wave.sentry.model

import com.squareup.moshi.JsonClass

/** The user that an error report names (Sentry's "user"). */
@JsonClass(generateAdapter = true)
data class SentryUser(val id: String, val username: String)
