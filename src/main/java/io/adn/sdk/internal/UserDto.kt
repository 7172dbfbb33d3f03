/*
 * A serializable wrapper for a list of user data entries, with its serial name fixed to the full
 * class path.
 */
package io.adn.sdk.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("io.adn.sdk.internal.data.dto.UserDto")
internal data class UserDto(
    val data: List<UserDataDto>,
)
