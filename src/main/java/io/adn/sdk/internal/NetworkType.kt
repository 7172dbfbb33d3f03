package io.adn.sdk.internal

/** Network the device is on, under the name the bid token reports ("offline" when there is none). */
internal enum class NetworkType(val typeName: String) {
    WIFI("wifi"),
    Mobile2g("2g"),
    Mobile3g("3g"),
    Mobile4g("4g"),
    Mobile5g("5g"),
    /**
     * A cellular network whose generation is not one of those above.
     */
    MobileUnknown("cellular"),
    Ethernet("ethernet"),
    Unknown("unknown"),
}

