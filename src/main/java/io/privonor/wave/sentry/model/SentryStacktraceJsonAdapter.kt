/*
 * Reads and writes a SentryStacktrace as a JSON object whose single "frames" key holds an array of
 * frames. Each frame goes through whatever adapter Moshi resolves for StackFrame. When "frames" is
 * absent, the reflective constructor with a default mask is used, so the list falls back to empty.
 */
package io.privonor.wave.sentry.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SentryStacktraceJsonAdapter(moshi: Moshi) : JsonAdapter<SentryStacktrace>() {
    private val options: JsonReader.Options = JsonReader.Options.of("frames")

    /**
     * Asking for the parameterized List<StackFrame> type makes Moshi supply a list adapter that
     * handles each element with its adapter for StackFrame.
     */
    private val framesAdapter: JsonAdapter<List<SentryStacktrace.StackFrame>> = moshi.adapter(
        Types.newParameterizedType(List::class.java,
            SentryStacktrace.StackFrame::class.java),
        emptySet(), "frames")

    @Volatile
    private var constructor: Constructor<SentryStacktrace>? = null

    override fun fromJson(reader: JsonReader): SentryStacktrace = reader.run {
        // Each bit still set marks a constructor parameter that takes its default value.
        var localMask = -1
        beginObject()
        var frames: List<SentryStacktrace.StackFrame>? = null
        while (hasNext()) {
            when (selectName(options)) {
                -1 -> {
                    skipName()
                    skipValue()
                }
                0 -> {
                    frames = framesAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("frames", "frames", this)
                    localMask = localMask and 1.inv()
                }
            }
        }
        endObject()
        // -2 means bit 0 was cleared because "frames" was read. If the key is missing, the mask
        // stays -1 and frames is still null, so the masked constructor ignores that null and uses
        // emptyList().
        if (localMask == -2) {
            SentryStacktrace(frames!!)
        } else {
            val localConstructor: Constructor<SentryStacktrace> = constructor
                ?: SentryStacktrace::class.java.getDeclaredConstructor(List::class.java,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER!!).also {
                    constructor = it
                }
            localConstructor.newInstance(frames, localMask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SentryStacktrace?) {
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.run {
            beginObject()
            name("frames")
            framesAdapter.toJson(this, value.frames)
            endObject()
        }
    }

    override fun toString(): String = StringBuilder(38)
        .append("GeneratedJsonAdapter(").append("SentryStacktrace").append(')')
        .toString()
}
