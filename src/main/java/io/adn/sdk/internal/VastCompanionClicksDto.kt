package io.adn.sdk.internal

/** A companion's `<CompanionClickThrough>` and `<CompanionClickTracking>` URLs. */
internal data class VastCompanionClicksDto(
    val clickThroughUrl: String?,
    val clickTrackingUrls: List<String>,
)
