package io.adn.sdk.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The native ad's extension: whether its link opens in the in-app browser; absent when the bid says nothing.
 */
@Serializable
internal data class NativeAdExtDto(
    @SerialName("openinappbrowser") val shouldOpenInAppBrowser: Boolean? = null,
)
