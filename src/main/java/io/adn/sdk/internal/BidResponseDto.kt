/*
 * Holds a decoded kotlinx.serialization bid response in which adm and price are required and every
 * other field may be null.
 */
package io.adn.sdk.internal

import kotlinx.serialization.Serializable

@Serializable
internal data class BidResponseDto(
    val adm: String,
    val sor: String?,
    val adc: AdConfigDto?,
    val promotedApp: PromotedAppDto?,
    val bi: String?,
    val id: String?,
    val price: Double,
    val crid: String?,
    val cid: String?,
)
