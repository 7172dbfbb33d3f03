/*
 * Holds one ad measurement verification entry as three strings: vendor key, URL and parameters.
 */
package io.adn.sdk.internal

internal data class AdMeasurementVerificationResource(
    val vendorKey: String,
    val verificationUrl: String,
    val verificationParameters: String
)
