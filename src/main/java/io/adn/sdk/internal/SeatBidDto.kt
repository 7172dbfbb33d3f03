/*
 * Serializable seat-bid DTO whose JSON key "bid" maps to the bids list.
 */
package io.adn.sdk.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("io.adn.sdk.internal.data.dto.SeatBidDto")
internal data class SeatBidDto(
    @SerialName("bid")
    val bids: List<BidDto>,
)
