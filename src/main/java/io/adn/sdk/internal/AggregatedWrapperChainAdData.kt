/*
 * Bundles impressions, error URLs and one creative list per wrapper.
 */
package io.adn.sdk.internal

internal data class AggregatedWrapperChainAdData(
    val impressions: List<VastImpressionDto>,
    val errorUrls:   List<String>,
    val creativesPerWrapper: List<List<VastCreativeDto>>,
)
