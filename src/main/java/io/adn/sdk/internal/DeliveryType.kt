package io.adn.sdk.internal

/** How a media file is delivered: downloaded whole before it plays, or streamed. */
internal enum class DeliveryType {
    Download,
    Streaming;

    companion object {
        /**
         * Accepts null; the parsing rule is DeliveryTypeParser's.
         */
        fun parse(value: String?): DeliveryType = DeliveryTypeParser.parse(value)
    }
}
