/*
 * Describes a loaded ad, and only price is required. Because of the annotation, copy() stays
 * internal like the constructor.
 */
package io.adn.sdk.publisher

@ConsistentCopyVisibility
data class AdnAdInfo internal constructor(
    val creativeId: String? = null,
    val creativeType: String? = null,
    val campaignId: String? = null,
    val price: Double,
    val id: String? = null,
)
