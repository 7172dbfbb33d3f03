package io.adn.sdk.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable bid payload.
 */
@Serializable
internal data class BidDto (
    @SerialName("adm")
    val bidPayload: String,
)
