/*
 * Records one click: which asset was hit, whether it was automatic, where, and timing since show.
 */
package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnClickElement

/**
 * JvmField exposes each property to Java as a public field with no getter.
 */
@Suppress("LongParameterList")
internal data class ClickData(
    @JvmField val assetId: String?,
    @JvmField val assetType: String?,
    @JvmField val isAutomatic: Boolean,
    @JvmField val clickedElement: AdnClickElement?,
    @JvmField val clickCoordinates: ClickCoordinates?,
    @JvmField val isExternalRedirection: Boolean,
    @JvmField val timeSinceShow: Long?,
)
