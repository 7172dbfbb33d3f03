package io.adn.sdk.internal

/** A tracker URL that fires once the video has played [percent] percent. */
internal class PercentMilestone(
    @JvmField val url: String,
    @JvmField val percent: Int,
)
