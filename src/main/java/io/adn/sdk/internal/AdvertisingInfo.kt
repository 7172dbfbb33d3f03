package io.adn.sdk.internal

/** Device advertising identifiers. */
internal data class AdvertisingInfo(
    val advertisingId: String?,
    val appSetId: String?,
    val appSetIdScope: Int?,
    val limitAdTrackingEnabled: Boolean?,
)
