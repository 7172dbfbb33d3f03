package io.adn.unityplugin.publisher

/**
 * Implemented on the Unity side: receives each SDK event as a JSON string.
 */
fun interface AdnUnityCallback {
    /**
     * Each call carries one event's JSON; parsing it is left to the Unity side.
     */
    fun onEvent(eventJson: String)
}
