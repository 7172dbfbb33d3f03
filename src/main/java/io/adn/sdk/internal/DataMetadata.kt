/*
 * Native ad asset that pairs a numeric asset id with a string value.
 */
package io.adn.sdk.internal

public data class DataMetadata(
    override val id: Int,
    val value: String,
) : NativeAdAsset
