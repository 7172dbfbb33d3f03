package io.adn.sdk.internal

/**
 * Configuration describing how creative close buttons should be rendered.
 *
 * @param type Type of close button.
 * @param delay Delay before showing the close button.
 * @param clickableArea Optional clickable area of the button.
 * @param text Text displayed by the button.
 * @param position Placement on screen.
 * @param size Size of the button.
 * @param color Color of the button.
 */
data class AdCloseConfig(
    val type: CloseButtonType,
    val delay: Int,
    val clickableArea: Int?,
    val text: String,
    val position: AdPosition,
    val size: Int,
    val color: Int
) : ActiveCloseConfig

/**
 * A close control that counts down to its close ([FullscreenAdVideoScreen] lets a video play by
 * itself while it is in effect); each close config that a bid gives is one.
 */
interface ActiveCloseConfig
