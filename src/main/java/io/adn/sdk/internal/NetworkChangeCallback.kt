package io.adn.sdk.internal

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

internal class NetworkChangeCallback(private val monitor: NetworkStatusMonitor) :
    ConnectivityManager.NetworkCallback() {
  override fun onCapabilitiesChanged(
      network: Network,
      networkCapabilities: NetworkCapabilities,
  ) {
    // Any change in capabilities causes the state to be recomputed, not updated piecewise.
    monitor.refreshNetworkState()
  }

  override fun onLost(network: Network) {
    // Losing a network clears the state to null instead of recomputing it.
    monitor.networkState.value = null
  }
}
