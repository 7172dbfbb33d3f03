/*
 * Serializable device description; the secondary constructor fixes os to "android", so callers
 * supply only the other fields.
 */
package io.adn.sdk.internal

import kotlinx.serialization.Serializable

@Serializable
data class DeviceInfoDto(
    val os: String,
    val osv: String,
    val make: String,
    val model: String,
    val language: String,
    val type: Int,
) {
    constructor(osv: String, make: String, model: String, language: String, type: Int) :
        this("android", osv, make, model, language, type)
}
