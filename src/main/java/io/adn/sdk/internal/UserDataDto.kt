/*
 * Serializable DTO that carries a single user signal string under "signal".
 */
package io.adn.sdk.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("io.adn.sdk.internal.data.dto.UserDataDto")
internal data class UserDataDto(val signal: String)
