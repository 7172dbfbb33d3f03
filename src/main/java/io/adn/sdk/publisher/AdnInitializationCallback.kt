package io.adn.sdk.publisher

/**
 * Receives the outcome of [AdnSdk.initialize].
 */
fun interface AdnInitializationCallback {
    /**
     * The whole outcome of initialization comes in this one status value.
     */
    fun onCompletion(status: AdnInitializationStatus)
}
