/*
 * Holds browser instances in a concurrent map keyed by their uuid so later calls can look them up
 * by id, and clear releases each stored browser before emptying the map.
 */
package io.adn.sdk.publisher.inappbrowser

import java.util.concurrent.ConcurrentHashMap

/**
 * A registry to save In App Browser instances for future operations.
 */
object AdnInAppBrowserRegistry {

    private val browserMap = ConcurrentHashMap<String, AdnInAppBrowser>()

    internal fun clear() {
        browserMap
            .map { it.value }
            .forEach { it.release() }
        browserMap.clear()
    }

    fun get(uuid: String): AdnInAppBrowser? {
        return browserMap[uuid]
    }

    internal fun remove(uuid: String) {
        browserMap.remove(uuid)
    }

    internal fun save(browser: AdnInAppBrowser) {
        // Saving a browser whose uuid is already present replaces the earlier entry without
        // releasing it.
        browserMap[browser.uuid] = browser
    }
}
