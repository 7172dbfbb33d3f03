/*
 * Reads and writes a SentryUser as a JSON object with required "id" and "username" strings.
 * Neither field has a default, so no mask or reflective constructor is needed and the constructor
 * is called directly.
 */
package io.privonor.wave.sentry.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SentryUserJsonAdapter(moshi: Moshi) : JsonAdapter<SentryUser>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "username")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "id"
    )

    override fun fromJson(reader: JsonReader): SentryUser = reader.run {
        beginObject()
        var id: String? = null
        var username: String? = null
        while (hasNext()) {
            when (selectName(options)) {
                -1 -> {
                    skipName()
                    skipValue()
                }
                0 -> {
                    // A JSON null throws unexpectedNull here, while an absent key is caught later
                    // by missingProperty.
                    id = stringAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("id", "id", this)
                }
                1 -> {
                    username = stringAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("username", "username", this)
                }
            }
        }
        endObject()
        // If a key appears twice, the last value read wins, because each match simply overwrites
        // the local variable.
        SentryUser(
            id ?: throw Util.missingProperty("id", "id", reader),
            username ?: throw Util.missingProperty("username", "username", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SentryUser?) {
        writer.run {
            // Null input throws, so callers that may pass null need the nullSafe() wrapper named
            // in the message.
            value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
            beginObject()
            writer.name("id")
            stringAdapter.toJson(writer, value.id)
            writer.name("username")
            stringAdapter.toJson(writer, value.username)
            endObject()
        }
    }

    override fun toString(): String = StringBuilder(32)
        .append("GeneratedJsonAdapter(").append("SentryUser").append(')')
        .toString()
}
