package io.adn.sdk.internal

/** The player plays. */
object PlaybackStartedState : PlaybackState()

/** The player reached the end of the video, or is ready to play it again. */
object PlayerReadyState : PlaybackState()
