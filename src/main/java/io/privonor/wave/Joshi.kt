package io.privonor.wave

import com.squareup.moshi.Moshi

/** The SDK's JSON: Moshi with the generated adapters of its @JsonClass models. */
class Joshi(private val moshi: Moshi = Moshi.Builder().build()) {
    /** Null when the JSON doesn't hold a T. */
    fun <T> fromJson(type: Class<T>, json: String): T? =
        try {
            moshi.adapter(type).fromJson(json)
        } catch (e: Exception) {
            MraidLogger.tracker.log(MraidLogger.EventName.Unknown, "JSON of ${type.simpleName} unreadable", th = e)
            null
        }

    fun <T> toJson(type: Class<T>, value: T): String = moshi.adapter(type).toJson(value)
}
