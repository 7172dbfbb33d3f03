/*
 * Serializable tracker record with event and method codes, a URL and a measurement resource.
 */
package io.adn.sdk.internal

import kotlinx.serialization.Serializable

@Serializable
internal data class EventTrackerDto(
    val event: Int?,
    val method: Int?,
    val url: String?,
    val ext: AdMeasurementVerificationResourceDto?
)
