/*
 * Forwards click and impression tracker URLs to a DiagnosticLog, using the two flags of one
 * AdTrackingState so each kind is sent at most once per manager instance.
 */
package io.adn.sdk.internal

/**
 * Sends the click trackers and the impression trackers of an ad at most once each.
 */
internal class AdTrackingManager(private val adTrackerSender: DiagnosticLog) {

    private val trackingState = AdTrackingState()

    fun trackLink(link: ItemsProvider, clickData: ClickData?) {
        if (trackingState.isClickTracked) return
        // The flag is set before sending, so a send that throws still blocks any later click from
        // retrying.
        trackingState.isClickTracked = true
        // Link items are cast unchecked to strings, and the click data is turned by
        // ClickEventMapper into the macros map.
        @Suppress("UNCHECKED_CAST") sendTrackers(link.items as List<String>, ClickEventMapper.toEventMap(clickData) as Map<String, String>)
    }

    fun sendTrackers(urls: List<String>, macros: Map<String, String>) {
        adTrackerSender.dispatchUrls(urls, macros)
    }

    /**
     * Returns true only on the first call; later calls send nothing and return false.
     */
    fun trackImpressions(impressionTrackers: List<String>): Boolean {
        if (trackingState.isImpressionTracked) return false
        trackingState.isImpressionTracked = true
        sendTrackers(impressionTrackers, emptyMap())
        return true
    }
}
