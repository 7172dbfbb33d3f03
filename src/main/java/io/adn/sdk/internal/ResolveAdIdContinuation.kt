/*
 * Builds a bid token and request body for the placement and sends the bid request. It returns the
 * first seat's first bid payload, or null when a list is empty or bids is null.
 */
package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnAdPlacement

internal suspend fun AdRepository.resolveAdId(placement: AdnAdPlacement): String? {
        val token = bidTokenRepository.generateBidToken(placement)
        val request = adRequestBodyBuilder.buildRequestBody(token, placement)
        val response = remoteDataSource.requestBid(request)
        return response.seatBid
            .firstOrNull()
            ?.bids
            ?.firstOrNull()
            ?.bidPayload
    }
