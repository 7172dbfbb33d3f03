package io.adn.sdk.internal

import android.util.Log

/**
 * The SDK's log: lines are written only while verbose logging is on ([io.adn.sdk.publisher.AdnSdk.setVerbose]).
 */
internal object AdnLog {
    private const val TAG = "[AdnSdk]"

    /**
     * Volatile so that setVerbose on one thread is seen by logging on another.
     */
    @Volatile
    @JvmStatic
    var verbose: Boolean = false

    @JvmStatic
    fun v(message: String) {
        if (verbose) Log.v(TAG, message)
    }

    @JvmStatic
    fun e(className: String, throwable: Throwable) {
        // Falls back to throwable.toString() when ErrorLog gives no message.
        if (verbose) Log.e(TAG, "$className: " + (ErrorLog.getThrowableMessage(className, throwable) ?: throwable.toString()))
    }
}
