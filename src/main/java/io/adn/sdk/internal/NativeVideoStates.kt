package io.adn.sdk.internal

/** Whether a native video plays, as its OM session was last told. */
internal enum class VideoState { Idle, Play, Pause }

/** The OM media events of a native video, each sent once. */
internal enum class VideoTrackingEvent { START, FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE, COMPLETE }
