/*
 * Serializable impression entry with optional video and native parts.
 */
package io.adn.sdk.internal

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
internal data class ImpressionDto(
    @Required
    val id: String = "1",
    val video: VideoDto?,
    val native: NativeDto?,
    val rwdd: Int
)
