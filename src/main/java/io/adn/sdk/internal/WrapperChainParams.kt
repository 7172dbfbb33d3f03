package io.adn.sdk.internal

/**
 * copy() is shallow, so copies share the same usedVastAdTagUrls set.
 */
data class WrapperChainParams(
    val wrapperDepth: Int,
    val usedVastAdTagUrls: MutableSet<String>,
    val followAdditionalWrappers: Boolean,
    val aggregatedWrapperChainData: AggregatedWrapperChainAdData
)
