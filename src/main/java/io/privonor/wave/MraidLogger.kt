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
            val text = "[$event] $status" + if (params.isEmpty()) "" else params.joinToString(prefix = " ") { "${it.first}=${it.second}" }
            if (th != null) Log.e(TAG, text, th) else Log.i(TAG, text)
        }
    }

    val tracker: Tracker
        get() = Tracker

    private const val TAG = "PrivonorWave"
}
