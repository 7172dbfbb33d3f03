package io.adn.sdk.publisher

/**
 * An ad instance: loaded with a request, then destroyed when no longer needed.
 */
interface AdnAd {
    val uuid: String
    /**
     * This is read after load to decide whether the ad can be used.
     */
    val isReady: Boolean
    fun load(request: AdnAdRequest)
    fun destroy()
}
