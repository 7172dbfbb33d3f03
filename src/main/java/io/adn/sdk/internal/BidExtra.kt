/*
 * A bid's price plus nullable bid, creative and campaign identifiers.
 */
package io.adn.sdk.internal

internal data class BidExtra(
    val id: String?,
    val bidId: String?,
    val price: Double,
    val creativeId: String?,
    val campaignId: String?,
)
