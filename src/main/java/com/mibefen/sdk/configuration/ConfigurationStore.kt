package com.mibefen.sdk.configuration

/** The configuration that the publisher gave at the last initialize. */
object ConfigurationStore {
    /**
     * Volatile so that a save on one thread is seen by a load on another.
     */
    @Volatile
    private var configuration: AHSdkConfiguration? = null

    fun save(configuration: AHSdkConfiguration) {
        this.configuration = configuration
    }

    /**
     * Null until the first initialize; each later initialize replaces it.
     */
    fun load(): AHSdkConfiguration? = configuration
}
