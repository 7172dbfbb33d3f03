package com.mibefen.sdk.configuration

/** What the publisher gives the SDK at initialize: the app's key on the config server and the debug settings. */
class AHSdkConfiguration @JvmOverloads constructor(
    val appKey: String,
    private val sdkDebug: AHSdkDebug? = null
) {
    /**
     * Null when the publisher gave no debug settings, so callers must handle a missing value.
     */
    fun getSdkDebug(): AHSdkDebug? = sdkDebug
}

class AHSdkDebug(private val debug: Boolean) {
    fun isDebug(): Boolean = debug
}
