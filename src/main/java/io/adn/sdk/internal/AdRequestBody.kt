package io.adn.sdk.internal

import kotlinx.serialization.Serializable

/**
 * Field names mirror the JSON keys sent in the ad request, so renaming one changes the wire
 * format.
 */
@Serializable
internal data class AdRequestBody(
    val id: String,
    val app: AppInfoDto,
    val device: DeviceDto,
    val regs: RegsDto,
    val imp: List<Imp>,
    val user: UserDto,
)
