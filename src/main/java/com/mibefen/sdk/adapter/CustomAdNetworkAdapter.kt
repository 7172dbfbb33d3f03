package com.mibefen.sdk.adapter

import com.mibefen.sdk.engine.AdSdk
import p.haeg.mediation.SdkManager

/**
 * Interface defining the contract for custom ad network adapters.
 */
interface CustomAdNetworkAdapter {
    /**
     * The version of the adapter.
     */
    val adapterVersion: String

    /**
     * The SDK associated with the custom ad network.
     */
    val customAdNetworkAdSdk: AdSdk

    /**
     * Initializes the ad quality service with the provided AdQualityAdNetworkProtocol implementation.
     *
     * @param implAdQualityAdNetworkProtocol The protocol implementation to be used.
     * @return True if the service was successfully initialized, false otherwise.
     */
    fun initAdQualityService( implAdQualityAdNetworkProtocol: AdQualityAdNetworkProtocol

    ): Boolean {
        // AdSdk.NONE is treated as no network, so nothing is registered and the call returns
        // false.
        return if (customAdNetworkAdSdk != null && customAdNetworkAdSdk != AdSdk.NONE){
                // The protocol is registered under customAdNetworkAdSdk. Nothing here removes an
                // earlier registration, so calling this again for the same AdSdk hands it to
                // SdkManager a second time.
                SdkManager.registerNetworkProtocol(customAdNetworkAdSdk, implAdQualityAdNetworkProtocol)
                true
            } else false
   }
}
