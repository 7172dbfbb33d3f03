/*
 * Wraps an AdvertisingDataService so that detect suspends while it loads device ids.
 */
package io.adn.sdk.internal

internal class RunTargetLambda(private val target: AdvertisingDataService) {

    suspend fun detect() {
        target.loadDeviceIds()
    }
}
