/*
 * Serializable regulations wrapper around its ext object, with a fixed serial name.
 */
package io.adn.sdk.internal.data.dto

import io.adn.sdk.internal.RegsExtDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("io.adn.sdk.internal.data.dto.RegsDto")
internal data class RegsDto(val ext: RegsExtDto)
