package io.privonor.wave

import android.util.Log

/** The SDK's log of its start-up and its network calls: writes to Logcat under the tag "PrivonorWave". */
object WaveLog {
    enum class Tag { BURL, Network, Init }

    fun log(tag: Tag, subTag: Tag, message: String, vararg params: Pair<String, Any?>) {
        Log.i(TAG, text(tag, subTag, message, params))
    }

    fun error(tag: Tag, subTag: Tag, message: String, e: Throwable?, vararg params: Pair<String, Any?>) {
        Log.e(TAG, text(tag, subTag, message, params), e)
    }

    /**
     * No sub tag here: debug(Init, "x") writes "[Init] x".
     */
    fun debug(tag: Tag, message: String) {
        Log.d(TAG, "[$tag] $message")
    }

    fun info(tag: Tag, subTag: Tag, message: String) {
        Log.i(TAG, text(tag, subTag, message, emptyArray()))
    }

    private fun text(tag: Tag, subTag: Tag, message: String, params: Array<out Pair<String, Any?>>) =
        "[$tag/$subTag] $message" + if (params.isEmpty()) "" else params.joinToString(prefix = " ") { "${it.first}=${it.second}" }

    private const val TAG = "PrivonorWave"
}
