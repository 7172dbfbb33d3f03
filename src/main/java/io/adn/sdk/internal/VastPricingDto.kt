package io.adn.sdk.internal

/**
 * VastPricingDto
 *
 * Description: Pricing metadata of a VAST creative.
 * Notes: `model` and `currency` are optional.
 */
internal data class VastPricingDto(
    val model: String?,
    val currency: String?
)
