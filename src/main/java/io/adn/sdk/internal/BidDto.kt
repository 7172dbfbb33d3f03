package io.adn.sdk.internal

import kotlinx.serialization.Serializable

/**
 * Serializable bid payload.
 */
@Serializable
internal data class BidDto (
    val bidPayload: String,
)
