package com.mibefen.sdk.adapter

import com.mibefen.sdk.engine.AdSdk

/** Told when the SDK's adapter for an ad network doesn't fit the network SDK's version. */
fun interface AdapterMismatchListener {
    /**
     * Called synchronously from analyzeAd for each VERSION_MISMATCH result.
     */
    fun onAdapterMismatch(adNetwork: AdSdk)
}
