package io.adn.sdk.internal

import kotlinx.serialization.Serializable

// 广告配置DTO
@Serializable
internal data class AdConfigDto(
    val ecdm: String?,
    val s: List<CreativeConfigDto>?,
    val kso: String?,
    val acre: String?
)
