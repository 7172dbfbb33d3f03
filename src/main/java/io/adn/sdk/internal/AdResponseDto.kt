/*
 * Bid response model in which the JSON key seatbid maps to seatBid.
 */
package io.adn.sdk.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AdResponseDto(@SerialName("seatbid") val seatBid: List<SeatBidDto>)
