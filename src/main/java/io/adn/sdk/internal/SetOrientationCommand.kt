/*
 * MRAID action command carrying setOrientationProperties arguments: whether the ad may rotate, and
 * which orientation to force.
 */
package io.adn.sdk.internal

data class SetOrientationCommand(
    val allowOrientationChange: Boolean,
    val forceOrientation: ForceOrientation,
) : ActionCommand {

    override val name = "setOrientationProperties"

    override val type = ActionType.MRAID

    override fun toString() = "SetOrientationProperties(allowOrientationChange=$allowOrientationChange, forceOrientation=$forceOrientation)"
}
