/*
 * Serializable native asset entry keyed by id with a required flag; title, img, data and video
 * default to null when absent.
 */
package io.adn.sdk.internal

import kotlinx.serialization.Serializable

@Serializable
internal data class NativeAdAssetDto(
    val id: Int,
    val required: Int,
    val title: NativeAdTitleDto? = null,
    val img: NativeAdImageDto? = null,
    val data: NativeAdDataDto? = null,
    val video: NativeAdVideoDto? = null,
)
