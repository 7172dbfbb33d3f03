package io.adn.sdk.internal

/**
 * VAST `<Wrapper>` response.
 * Carries the redirecting tag URL plus the fields collected from this wrapper.
 */
internal data class VastWrapperDto(
    val vastAdTagUrl: String,
    val followAdditionalWrappers: Boolean?,
    val adSystem: VastAdSystemDto?,
    val impressions: List<VastImpressionDto>,
    val errorUrls: List<String>,
    val creatives: List<VastCreativeDto>,
)
