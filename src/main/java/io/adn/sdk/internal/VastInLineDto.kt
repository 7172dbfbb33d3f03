package io.adn.sdk.internal

/** VAST InLine ad element. */
internal data class VastInLineDto(
    val adSystem: VastAdSystemDto?,
    val adTitle: String?,
    val description: String?,
    val advertiser: String?,
    val pricing: VastPricingDto?,
    val impressions: List<VastImpressionDto>,
    val errorUrls: List<String>,
    val creatives: List<VastCreativeDto>,
    val extensions: List<VastExtensionDto>,
)
