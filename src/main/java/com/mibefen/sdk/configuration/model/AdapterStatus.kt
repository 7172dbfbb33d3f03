package com.mibefen.sdk.configuration.model

/** How an ad network is integrated with the SDK, as the dashboard shows it. */
enum class AdapterStatus {
    /**
     * Declaration order fixes the ordinals; INTEGRATED is ordinal 0.
     */
    INTEGRATED,
    NOT_INTEGRATED,
    VERSION_MISMATCH
}
