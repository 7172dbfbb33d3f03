/*
 * Diagnostic event for the TrackerSend stage; it stores the tracker URL under tracker_url.
 */
package io.adn.sdk.internal

internal class TrackerSendRequest(trackerUrl: String) : DiagnosticEventBuilder(
    stage = AdStage.TrackerSend
) {
    init {
        this.extras["tracker_url"] = trackerUrl
    }
}
