/*
 * Hands bid token generation for a placement to the repository it wraps.
 */
package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnAdPlacement

internal class GenerateBidTokenContinuation(
    private val placementLoader: BidTokenRepository
) {
    suspend fun run(placement: AdnAdPlacement) = placementLoader.generateBidToken(placement)
}
