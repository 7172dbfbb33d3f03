package com.mibefen.sdk.engine.adformat

/** The kind of an ad's content. */
enum class AdDataType {
    /**
     * Declaration order fixes the ordinals; UNKNOWN is ordinal 0.
     */
    UNKNOWN,
    JSON,
    MRAID,
    VAST
}
