/*
 * Serializable pair of a vendor key and verification parameters, the latter read from the
 * verification_parameters JSON key.
 */
package io.adn.sdk.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AdMeasurementVerificationResourceDto(
  val vendorKey: String,
  @SerialName("verification_parameters") val verificationParameters: String,
)
