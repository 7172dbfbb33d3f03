package com.mibefen.sdk.engine

/** Why the SDK blocked an ad, with the id that the reports and LTV records carry. */
enum class AdBlockReason(val id: Int) {
    /**
     * Reports and LTV records store these ids, so they must stay stable; NONE is 0.
     */
    NONE(0),
    APP_EXPERIENCE_CLICKS_THRESHOLD(1),
    APP_EXPERIENCE_FORCE_CLOSE_AD(2)
}
