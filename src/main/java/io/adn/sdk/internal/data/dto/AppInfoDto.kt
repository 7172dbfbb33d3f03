/*
 * Serializable app info whose bundle and version are written under the serial names "bundle" and
 * "ver".
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("io.adn.sdk.internal.data.dto.AppInfoDto")
data class AppInfoDto(
    @SerialName("bundle")
    val bundle: String,
    @SerialName("ver")
    val version: String,
)
