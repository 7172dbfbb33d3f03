package com.mibefen.sdk.configuration

import com.mibefen.sdk.engine.adformat.AdFormat
import p.haeg.mediation.Dependencies

/** How long a full-screen ad of a format may stay on screen: the remote config's limit, else the appended default. */
class TimeLimitConfig(val adFormat: AdFormat) {
    /**
     * Stays 0 until appendConfig, and TimeLimitController makes no controller for a limit of 0.
     */
    private var defaultSeconds: Int = 0

    /**
     * Read from the remote config on every access, so a config change applies without rebuilding
     * this object.
     */
    val seconds: Int
        get() = Dependencies.configProvider().timeLimitSeconds(adFormat) ?: defaultSeconds

    fun appendConfig(seconds: Int): TimeLimitConfig {
        defaultSeconds = seconds
        return this
    }
}
