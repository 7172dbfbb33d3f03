package io.privonor.wave

import android.os.SystemClock
import android.util.Log

/**
 * Traces the SDK's operations to Logcat (tag "PrivonorWave"): trace runs a block and logs its name, its
 * duration and the attributes taken from its result; current gives the tracer for messages of one's own.
 */
object TracerProvider {
    private val tracer = Tracer()

    fun <T> trace(name: String, finishAttributes: ((T) -> Map<String, Any?>)? = null, block: () -> T): T {
        val start = SystemClock.elapsedRealtime()
        // If block throws, nothing is logged and the exception propagates.
        val result = block()
        tracer.debug(name)
            .attributes((finishAttributes?.invoke(result) ?: emptyMap()) + ("DurationMs" to SystemClock.elapsedRealtime() - start))
            .send()
        return result
    }

    /**
     * Always the same tracer. It is never null despite the type.
     */
    fun current(): Tracer? = tracer
}

class Tracer {
    fun debug(message: String) = Message(Log.DEBUG, message)

    fun info(message: String) = Message(Log.INFO, message)

    fun warn(message: String) = Message(Log.WARN, message)

    class Message(private val priority: Int, private val message: String) {
        private var scope: String? = null
        private var tags: LogTag? = null
        private var attributes: Map<String, Any?> = emptyMap()

        fun scope(scope: String) = apply { this.scope = scope }

        fun tags(tags: LogTag) = apply { this.tags = tags }

        fun attributes(attributes: Map<String, Any?>) = apply { this.attributes = attributes }

        fun send() {
            // e.g. scope "Wave" with LogTag("Init", ...) gives "[Wave/Init] message". With
            // neither, there is no prefix.
            val prefix = listOfNotNull(scope, tags?.name).joinToString("/")
            Log.println(priority, "PrivonorWave", (if (prefix.isEmpty()) "" else "[$prefix] ") + message +
                if (attributes.isEmpty()) "" else attributes.entries.joinToString(prefix = " ") { "${it.key}=${it.value}" })
        }
    }
}

/** A tag that a tracer message carries, in a log scope. */
data class LogTag(val name: String, val scope: String)

/** The SDK's settings that its logs carry. */
class AppConfig private constructor() {
    fun logScope(): String = "Wave"

    companion object {
        val shared = AppConfig()
    }
}
