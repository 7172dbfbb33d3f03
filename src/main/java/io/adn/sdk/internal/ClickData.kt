package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnClickElement

/**
 * One recorded click; isAutomatic separates clicks the SDK triggers from user taps, and
 * timeSinceShow is null when no show time exists.
 */
@Suppress("LongParameterList")
internal data class ClickData(
    val assetId: String?,
    val assetType: String?,
    val isAutomatic: Boolean,
    val clickedElement: AdnClickElement?,
    val clickCoordinates: ClickCoordinates?,
    val isExternalRedirection: Boolean,
    val timeSinceShow: Long?,
)
