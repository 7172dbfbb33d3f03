/*
 * Reports post-click events for one ad to its tracking URLs, stamping each with eventCount and the
 * milliseconds since the session was created.
 */
package io.adn.sdk.internal

internal class TrackingSession(
    val adId: Int,
    private val trackingUrls: List<String>,
    private val adTracker: PostClickTrackingReporter
) {
    private val startTimeMillis = System.currentTimeMillis()
    var eventCount = 0
    var sent = false
    var lastEvent: String? = null

    fun sendTrackingEvent(detail: String?, event: String) {
        // Any exception from reporting is swallowed, so the caller never sees a failure.
        runCatching {
            adTracker.trackPostClick(
                trackingUrls,
                PostClickData(
                    event,
                    adId,
                    eventCount,
                    detail,
                    System.currentTimeMillis() - startTimeMillis
                )
            )
        }
    }
}
