/*
 * Passes click and impression tracking straight to AdTrackingManager. For post-click events, it
 * first turns PostClickData into a map of string parameters and then sends it to the given URLs.
 */
package io.adn.sdk.internal

internal class PostClickTrackingReporter(
    private val delegate: AdTrackingManager,
) {
        /** Sends the link's click trackers, once ([AdTrackingManager.trackLink]). */
        fun trigger(link: Native, clickData: ClickData) = delegate.trackLink(link, clickData)

        /** Sends the impression trackers; true only the first time ([AdTrackingManager.trackImpressions]). */
        fun track(impressionTrackers: List<String>): Boolean = delegate.trackImpressions(impressionTrackers)

        fun trackPostClick(urls: List<String>, data: PostClickData) {
        val dataMap = mutableMapOf<String, String>()
        dataMap["event_name"] = data.name
        dataMap["click_index"] = data.sessionIndex.toString()
        dataMap["page_index"] = data.pageIndex.toString()
        // The page URL is URL-encoded; a null URL is sent as an empty string, so every request
        // carries all five keys.
        dataMap["page_url"] = data.url?.let { UrlUtils.urlEncode(it) } ?: ""
        dataMap["time_spent"] = data.timeSpent.toString()
        delegate.sendTrackers(urls, dataMap)
    }

}
