package io.privonor.wave

import android.util.Log

/**
 * The SDK's event tracker (its MRAID views, its device signals, its start-up): writes each event to Logcat
 * under the tag "PrivonorWave".
 */
object MraidLogger {
    enum class EventName { Unknown, WebView, MRAID }

    object Tracker {
        fun error(event: EventName, message: String, th: Throwable?) {
            Log.e(TAG, "[$event] $message", th)
        }

        fun log(event: EventName, status: String, vararg params: Pair<String, Any?>, th: Throwable? = null) {
            val text = text(event, status, params)
            // With a throwable the event is logged at error level, otherwise at info.
            if (th != null) Log.e(TAG, text, th) else Log.i(TAG, text)
        }

        fun logWarning(event: EventName, message: String, vararg params: Pair<String, Any?>) {
            Log.w(TAG, text(event, message, params))
        }

        fun logError(event: EventName, message: String, th: Throwable?, vararg params: Pair<String, Any?>) {
            Log.e(TAG, text(event, message, params), th)
        }

        private fun text(event: EventName, message: String, params: Array<out Pair<String, Any?>>) =
            "[$event] $message" + if (params.isEmpty()) "" else params.joinToString(prefix = " ") { "${it.first}=${it.second}" }
    }

    val tracker: Tracker
        get() = Tracker

    private const val TAG = "PrivonorWave"
}
