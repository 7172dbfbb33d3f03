/*
 * Converts SentrySdk values to and from a JSON object with the keys "name" and "version", both
 * read and written as non-null strings through one shared string adapter. Reading tracks which
 * keys were seen in a bit mask. When both keys appear, the ordinary constructor is called.
 * Otherwise a reflective constructor that also takes the mask is found once, cached and used, so
 * the class supplies its own values for the missing parameters.
 */
package io.privonor.wave.sentry.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SentrySdkJsonAdapter(moshi: Moshi) : JsonAdapter<SentrySdk>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "version")

    /**
     * A single adapter serves both fields, and a JSON null for either key throws instead of
     * yielding null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "sdkName"
    )

    /**
     * Volatile so that a constructor cached by one thread is seen by others; if two threads race,
     * the lookup is only repeated.
     */
    @Volatile
    private var constructor: Constructor<SentrySdk>? = null

    override fun fromJson(reader: JsonReader): SentrySdk = reader.run {
        // Each bit still set marks a constructor parameter that takes its default value.
        var localMask = -1
        beginObject()
        var sdkName: String? = null
        var sdkVersion: String? = null
        while (hasNext()) {
            when (selectName(options)) {
                -1 -> {
                    // Keys other than the two in options are skipped together with their values,
                    // so extra fields in the input are ignored.
                    skipName()
                    skipValue()
                }

                0 -> {
                    sdkName = stringAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("sdkName", "name", this)
                    localMask = localMask and 1.inv()
                }

                1 -> {
                    sdkVersion = stringAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("sdkVersion", "version", this)
                    localMask = localMask and 2.inv()
                }
            }
        }
        endObject()
        // -4 means bits 0 and 1 were both cleared, so both keys were read. With only "name"
        // present the mask is -2, so bit 1 stays set and the masked constructor fills in the
        // version.
        if (localMask == -4) {
            SentrySdk(
                sdkName!!,
                sdkVersion!!
            )
        } else {
            val localConstructor: Constructor<SentrySdk> = constructor ?: SentrySdk::class.java
                .getDeclaredConstructor(String::class.java, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructor = it
                }
            localConstructor.newInstance(
                sdkName,
                sdkVersion,
                localMask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SentrySdk?) {
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.run {
            beginObject()
            name("name")
            stringAdapter.toJson(this, value.sdkName)
            name("version")
            stringAdapter.toJson(this, value.sdkVersion)
            endObject()
        }
    }

    override fun toString(): String = StringBuilder(31)
        .append("GeneratedJsonAdapter(").append("SentrySdk").append(')')
        .toString()
}
