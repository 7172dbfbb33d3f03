/*
 * Holds a network status monitor that is created on first access from the SDK module's provider
 * context.
 */
package io.adn.sdk.internal

internal class ServiceHolder {
    val networkMonitor: NetworkStatusMonitor by lazy { createNetworkMonitor() }

    companion object {
        private fun createNetworkMonitor(): NetworkStatusMonitor {
            return NetworkStatusMonitor(
                context = ControllerHolder.sdkModule.providerModule.context,
            )
        }
    }
}
