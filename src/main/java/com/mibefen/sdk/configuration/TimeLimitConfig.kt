package com.mibefen.sdk.configuration

import com.mibefen.sdk.engine.adformat.AdFormat

/** How long a full-screen ad of a format may stay on screen. */
class TimeLimitConfig(val adFormat: AdFormat) {
    var seconds: Int = 0
        private set

    fun appendConfig(seconds: Int): TimeLimitConfig {
        this.seconds = seconds
        return this
    }
}
