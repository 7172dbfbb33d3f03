/*
 * A BaseState subclass carrying a ClickPosition, so instances compare by that position.
 */
package io.adn.sdk.internal

data class Visible(
    val position: ClickPosition,
) : BaseState()
