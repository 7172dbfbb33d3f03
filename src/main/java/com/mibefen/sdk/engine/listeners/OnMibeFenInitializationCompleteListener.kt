package com.mibefen.sdk.engine.listeners

/** Told on the main thread when the SDK has initialized. */
fun interface OnMibeFenInitializationCompleteListener {
    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun onSuccess()
}
