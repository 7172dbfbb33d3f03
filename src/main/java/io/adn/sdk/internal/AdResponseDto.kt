package io.adn.sdk.internal

import kotlinx.serialization.Serializable

/**
 * seatBid is non-null with no default, so decoding fails when the key is absent.
 */
@Serializable
public data class AdResponseDto(val seatBid: List<SeatBidDto>)
