/*
 * Serializable request body that bundles app, device, regulation and user data with a list of
 * impressions under one id.
 */
package io.adn.sdk.internal

import kotlinx.serialization.Serializable

@Serializable
internal data class AdRequestBody(
    val id: String,
    val app: AppInfoDto,
    val device: DeviceInfoDto,
    val regs: RegsDto,
    val imp: List<ImpressionDto>,
    val user: UserDto,
)
