/*
 * Carries one bid's identifiers, targeting, optional geo code and creative parameter, and its
 * price as a string.
 */
package io.adn.sdk.internal.data.dto

import io.adn.sdk.internal.BidDtoSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encoding and decoding go through BidDtoSerializer rather than a generated serializer.
 */
@Serializable(BidDtoSerializer::class)
class BidDto private constructor(
    val id: String,
    @SerialName("geo_code") val geoCode: String?,
    val targeting: String,
    @SerialName("ad_id") val adId: String,
    @SerialName("campaign_id") val campaignId: String,
    @SerialName("creative_param") val creativeParam: String?,
    val price: String,
)
