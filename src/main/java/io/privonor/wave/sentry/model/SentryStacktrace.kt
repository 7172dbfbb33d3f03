/*
 * Models a stack trace as a list of frames, each holding a method, class, file, line and in-app
 * flag, and can build both from a Throwable's stack.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.InAppFilter
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SentryStacktrace(val frames: List<StackFrame> = emptyList()) {

    /**
     * A Throwable's stack trace lists the most recent call first, and reversing it puts that call
     * last in frames.
     */
    constructor(throwable: Throwable) : this(throwable.stackTrace.map { StackFrame(it) }.reversed())

    @JsonClass(generateAdapter = true)
    data class StackFrame(
        val function: String,
        val module: String,
        @Json(name = "abs_path") val absolutePath: String?,
        val filename: String? = absolutePath,
        @Json(name = "lineno") val lineNumber: Int,
        @Json(name = "in_app") val inApp: Boolean = !InAppFilter.instance.check(module),
    ) {
        constructor(stackTraceElement: StackTraceElement) : this(
            function = stackTraceElement.methodName,
            module = stackTraceElement.className,
            absolutePath = stackTraceElement.fileName,
            lineNumber = stackTraceElement.lineNumber,
        )
    }
}
