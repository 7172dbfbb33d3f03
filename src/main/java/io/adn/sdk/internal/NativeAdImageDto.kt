package io.adn.sdk.internal

import kotlinx.serialization.Serializable

@Serializable(with = NativeAdImageDtoSerializer::class)
internal data class NativeAdImageDto(val url: String, val ext: NativeAdAssetExtDto?)
