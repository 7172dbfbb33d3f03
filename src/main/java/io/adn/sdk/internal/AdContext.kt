/*
 * Carries per-ad wrapper-resolution state; copies made by the data class share the same mutable
 * set of used tag URLs.
 */
package io.adn.sdk.internal

internal data class AdContext(
    val index: Int,
    val usedVastAdTagUrls: MutableSet<String>,
    val followAdditionalWrappers: Boolean,
    val aggregatedWrapperChainData: AggregatedWrapperChainAdData
)
