package io.adn.sdk.internal

/**
 * How the consent is read ("tcf_mode" SDK parameter): from the IAB TCF/GPP strings the CMP stores
 * (Enabled), or given as granted (Dfp) or refused (TradPub) whatever the CMP says.
 */
enum class TcfMode(val value: Int) {
    /**
     * from() matches these numbers, not the ordinals, so reordering the entries keeps the
     * parameter's meaning.
     */
    Enabled(0),
    Dfp(1),
    TradPub(2);

    companion object {
        /** Unknown values keep the TCF strings as the source of consent. */
        @JvmStatic
        fun from(value: Int): TcfMode = entries.firstOrNull { it.value == value } ?: Enabled
    }
}
