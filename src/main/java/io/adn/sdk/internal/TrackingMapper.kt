/*
 * Converts VAST linear tracking into a Tracking spec. Trackers are split into time-offset and
 * percent-milestone lists, and each list is sorted by its comparator.
 */
package io.adn.sdk.internal

internal fun toTrackingSpec(tracking: VastLinearTracking): Tracking {
    val timeTrackers = mutableListOf<TimeOffset>()
    // Start trackers fire at time offset 0.
    timeTrackers.addAll(tracking.start.map { TimeOffset(it, 0) })

    val percentTrackers = mutableListOf<PercentMilestone>()

    // Long offsets become time trackers, and Int offsets become percent milestones.
    tracking.progress.forEach { trackerData ->
        when (val offset = trackerData.offset) {
            is LongParamValue -> timeTrackers.add(TimeOffset(trackerData.url, offset.value))
            is IntParamValue -> percentTrackers.add(PercentMilestone(trackerData.url, offset.value))
        }
    }

    // Quartile events map to fixed percentages. For example, each midpoint URL becomes a 50%
    // milestone.
    val quartileMilestones = listOf(
        tracking.firstQuartile to 25,
        tracking.midpoint to 50,
        tracking.thirdQuartile to 75,
        tracking.complete to 100
    )
    quartileMilestones.forEach { (urls, percent) ->
        percentTrackers.addAll(urls.map { PercentMilestone(it, percent) })
    }

    // The mute, unmute, pause and resume trackers pass through unchanged.
    return Tracking(
        muteTracker = tracking.mute,
        unmuteTracker = tracking.unMute,
        pauseTracker = tracking.pause,
        resumeTracker = tracking.resume,
        timeTrackers = timeTrackers.sortedWith(TimeOffsetComparator()),
        percentTrackers = percentTrackers.sortedWith(SortableComparator())
    )
}

/** [toTrackingSpec], for the callers that name it through the object. */
internal object TrackingMapper {
    fun toTrackingSpec(tracking: VastLinearTracking): Tracking = io.adn.sdk.internal.toTrackingSpec(tracking)
}
