/*
 * Carries the remote init config, made up of an optional privacy value and a required media id.
 */
package io.adn.sdk.internal.data.dto

import io.adn.sdk.internal.RemoteInitConfigResponseSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(RemoteInitConfigResponseSerializer::class)
internal class RemoteInitConfigResponse private constructor(
    val privacy: String?,
    @SerialName("media_id") val mediaId: String
)
