package io.adn.sdk.publisher

/**
 * Receives the bid token of [AdnSdk.getBidToken].
 */
fun interface AdnBidTokenCallback {
    /**
     * Only a token is delivered; this callback has no failure path.
     */
    fun onComplete(token: String)
}
