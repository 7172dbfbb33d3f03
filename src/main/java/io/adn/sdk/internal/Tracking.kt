package io.adn.sdk.internal

/**
 * The trackers of a video scene ([toTrackingSpec]): mute, unmute, pause and resume URLs, and the
 * progress trackers by time offset and by percent of the video, each sorted ascending.
 */
internal data class Tracking(
    val muteTracker: List<String>,
    val unmuteTracker: List<String>,
    val pauseTracker: List<String>,
    val resumeTracker: List<String>,
    val timeTrackers: List<TimeOffset>,
    val percentTrackers: List<PercentMilestone>,
)
