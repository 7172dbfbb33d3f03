package io.adn.sdk.internal

import kotlinx.serialization.Serializable

/**
 * Serializable verification resource; both fields are required strings.
 */
@Serializable
internal data class AdMeasurementVerificationResourceDto(
  val vendorKey: String,
  val verificationParameters: String,
)
