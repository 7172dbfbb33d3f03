/*
 * Flattens scene-close metrics into the string parameters of a tracking event. Optional values are
 * added only when present and counts only when above zero, so absent keys mean no data. Some
 * fields depend on the asset type: swipe data is skipped for end cards and game fields are added
 * only for html assets.
 */
package io.adn.sdk.internal

import java.util.Locale

internal abstract class TrackingEventParams {
    companion object {
        fun toEventParams(m: SceneCloseMetrics): Map<String, String> {
            val map = mutableMapOf<String, String>()
            m.assetId?.let {
                map.put("asset_id", it)
            }
            map.put("asset_type", m.assetType)
            m.showDuration?.let {
                // Converted to Double before printing, so a whole value such as 3 is written as
                // "3.0".
                map.put("show_duration", it.toDouble().toString())
            }
            m.timeToClose?.let {
                map.put("time_to_close", it.toDouble().toString())
            }
            // Locale.ROOT keeps the lowercased enum name the same under any device locale.
            val string = m.closeType.name.lowercase(Locale.ROOT)
            map.put("close_type", string)
            if (m.redirectionDurations.isNotEmpty()) {
                // A list of 1 and 2 becomes "[1,2]" before it is encoded for use as a parameter
                // value.
                val l = m.redirectionDurations.joinToString(",", "[", "]")
                map.put("redirections_durations", ParamEncoder.encode(l))
            }
            if (m.backgroundDurations.isNotEmpty()) {
                val l2 = m.backgroundDurations.joinToString(",", "[", "]")
                map.put("background_durations", ParamEncoder.encode(l2))
            }
            // A zero tap count is left out rather than sent as "0".
            if (m.tapCount > 0) {
                map.put("tap_count", m.tapCount.toString())
            }
            // Swipe metrics are not reported for end cards.
            if (m.assetType != "endcard") {
                if (m.swipeCount > 0) {
                    map.put("swipe_count", m.swipeCount.toString())
                }
                m.swipeDuration?.let {
                    map.put("swipe_duration", it.toDouble().toString())
                }
            }
            if (m.ctaClickCount > 0) {
                map.put("cta_click_count", m.ctaClickCount.toString())
            }
            if (m.assetType == "html") {
                // For html assets game_started is always written, even when false, while the other
                // game fields appear only when non-null.
                map.put("game_started", m.gameStarted.toString())
                m.wonGame?.let {
                    map.put("won_game", it.toString())
                }
                m.timeToStart?.let {
                    map.put("time_to_start", it.toDouble().toString())
                }
                m.frameworkDetected?.let {
                    map.put("framework_detected", it)
                }
            }
            return map
        }
    }
}
