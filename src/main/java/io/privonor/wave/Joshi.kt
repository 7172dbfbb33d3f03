package io.privonor.wave

import com.squareup.moshi.Moshi
import com.squareup.wire.WireJsonAdapterFactory

/** The SDK's JSON: Moshi with the generated adapters of its @JsonClass models, and Wire's for its Wire messages. */
class Joshi(private val moshi: Moshi = Moshi.Builder().add(WireJsonAdapterFactory()).build()) {
    /** Null when the JSON doesn't hold a T. */
    fun <T> fromJson(type: Class<T>, json: String): T? =
        try {
            // Moshi throws on malformed JSON or a mismatched shape. That is logged and turned into
            // null, so callers see null rather than an exception.
            moshi.adapter(type).fromJson(json)
        } catch (e: Exception) {
            MraidLogger.tracker.log(MraidLogger.EventName.Unknown, "JSON of ${type.simpleName} unreadable", th = e)
            null
        }

    /**
     * Unlike fromJson, a failure here reaches the caller.
     */
    fun <T> toJson(type: Class<T>, value: T): String = moshi.adapter(type).toJson(value)
}
