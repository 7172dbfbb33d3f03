package io.privonor.wave

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** The device's network connection: whether it is online and over which transport. */
data class ConnectionInfo(val isOnline: Boolean, val transport: String)

class ConnectionInfoProvider(private val context: Context) {
    fun getConnectionInfo(): ConnectionInfo = connectionInfo(context)

    /**
     * Uses the context passed in, not the one held.
     */
    fun isOnline(context: Context): Boolean = connectionInfo(context).isOnline

    private fun connectionInfo(context: Context): ConnectionInfo {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // No connectivity service or no active network counts as offline, with transport "none".
        val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork)
            ?: return ConnectionInfo(isOnline = false, transport = "none")
        // Checked in this order, so a network with several transports reports wifi first, then
        // cellular.
        val transport = when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
        // Online here means the network claims the internet capability.
        return ConnectionInfo(capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET), transport)
    }
}
