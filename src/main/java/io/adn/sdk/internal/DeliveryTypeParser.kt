/*
 * Maps a delivery string, ignoring case, to a DeliveryType.
 */
package io.adn.sdk.internal

internal object DeliveryTypeParser {

    fun parse(value: String?): DeliveryType {
        // Only "streaming" gives Streaming; null, "progressive" and any other value give Download.
        return when (value?.lowercase()) {
            "streaming" -> DeliveryType.Streaming
            "progressive" -> DeliveryType.Download
            else -> DeliveryType.Download
        }
    }
}
