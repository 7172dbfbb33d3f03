/*
 * Maps a stack frame to and from a JSON object with six keys, using separate adapters for required
 * strings, nullable path strings, the line number and the in-app flag. The keys function, module
 * and lineno must be present and non-null, while abs_path may be absent or null. Only filename and
 * in_app have defaults, so only their bits are cleared in the mask. If either key is missing, a
 * cached reflective constructor receives the mask and the frame computes the missing values
 * itself.
 */
package io.privonor.wave.sentry.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import io.privonor.wave.sentry.model.SentryStacktrace.StackFrame
import java.lang.reflect.Constructor

class SentryStacktrace_StackFrameJsonAdapter(moshi: Moshi) :
    JsonAdapter<StackFrame>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "function", "module", "abs_path", "filename",
        "lineno", "in_app"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "function")

    /**
     * Same String type as stringAdapter but nullable, so a JSON null for abs_path or filename is
     * accepted instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "absolutePath")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "lineNumber")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "inApp")

    @Volatile
    private var constructor: Constructor<StackFrame>? = null

    override fun fromJson(reader: JsonReader): StackFrame = reader.run {
        // Each bit still set marks a constructor parameter that takes its default value.
        var localMask = -1
        // Holds a placeholder until in_app is read. When the key is absent, false is passed but
        // ignored, because bit 5 stays set.
        var inApp = false
        beginObject()
        var function: String? = null
        var module: String? = null
        var absolutePath: String? = null
        var filename: String? = null
        var lineNumber: Int? = null
        while (hasNext()) {
            when (selectName(options)) {
                -1 -> {
                    skipName()
                    skipValue()
                }
                0 -> {
                    function = stringAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("function", "function", this)
                }
                1 -> {
                    module = stringAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("module", "module", this)
                }
                2 -> {
                    // No mask bit is cleared here because absolutePath has no default; an absent
                    // key and a JSON null both leave it null.
                    absolutePath = nullableStringAdapter.fromJson(this)
                }
                3 -> {
                    filename = nullableStringAdapter.fromJson(this)
                    // Bit 3 is cleared even for a JSON null, so an explicit null filename is kept
                    // instead of copying absolutePath.
                    localMask = localMask and 8.inv()
                }
                4 -> {
                    lineNumber = intAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("lineNumber", "lineno", this)
                }
                5 -> {
                    inApp = booleanAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("inApp", "in_app", this)
                    localMask = localMask and 32.inv()
                }
            }
        }
        endObject()
        // -41 is -1 with bits 3 (8) and 5 (32) cleared, meaning both filename and in_app were
        // read. Example: abs_path "A.kt", in_app true and no filename give -33, so the masked
        // constructor sets filename to "A.kt".
        if (localMask == -41) {
            StackFrame(
                function ?: throw Util.missingProperty("function", "function", this),
                module ?: throw Util.missingProperty("module", "module", this),
                absolutePath,
                filename,
                lineNumber ?: throw Util.missingProperty("lineNumber", "lineno", this),
                inApp
            )
        } else {
            // The parameters are the six properties, then the int mask, then the marker; a missing
            // required field still throws before the call.
            val localConstructor: Constructor<StackFrame> = constructor
                ?: StackFrame::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java,
                    String::class.java, Integer.TYPE,
                    java.lang.Boolean.TYPE, Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER!!).also {
                    constructor = it
                }
            localConstructor.newInstance(
                function ?: throw Util.missingProperty("function", "function", this),
                module ?: throw Util.missingProperty("module", "module", this),
                absolutePath,
                filename,
                lineNumber ?: throw Util.missingProperty("lineNumber", "lineno", this),
                inApp,
                localMask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: StackFrame?) {
        writer.run {
            // inApp is written as stored, so reading the output back takes the in_app value from
            // JSON rather than recomputing it from module.
            value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
            beginObject()
            name("function")
            stringAdapter.toJson(writer, value.function)
            name("module")
            stringAdapter.toJson(writer, value.module)
            name("abs_path")
            nullableStringAdapter.toJson(writer, value.absolutePath)
            name("filename")
            nullableStringAdapter.toJson(writer, value.filename)
            name("lineno")
            intAdapter.toJson(writer, value.lineNumber)
            name("in_app")
            booleanAdapter.toJson(writer, value.inApp)
            endObject()
        }
    }

    /**
     * 49 is the exact length of the built string: 21 for the prefix, 27 for the class name and 1
     * for the parenthesis.
     */
    override fun toString(): String = StringBuilder(49)
        .append("GeneratedJsonAdapter(").append("SentryStacktrace.StackFrame")
        .append(')')
        .toString()
}
