/*
 * Serializable record holding a list of MIME types and two integers.
 */
package io.adn.sdk.internal

import kotlinx.serialization.Serializable

@Serializable
internal data class VideoDto(
    val mimes: List<String>,
    val w: Int,
    val h: Int
)
