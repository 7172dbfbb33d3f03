package io.adn.sdk.internal

/**
 * The three lists are untyped, so element types are not enforced here.
 */
internal data class AggregatedWrapperChainAdData(
    val impressions: List<Any>,
    val errorUrls:   List<Any>,
    val creativesPerWrapper: List<Any>,
)
