/*
 * Tracks the device's current connection kind in a StateFlow of AdTypeHolder. Construction
 * registers a default-network callback that holds this monitor, then takes a first reading.
 * refreshNetworkState recomputes the value from ConnectivityManager's active network info, and
 * getNetworkTypeName reads the latest stored value.
 */
package io.adn.sdk.internal

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import androidx.core.net.ConnectivityManagerCompat
import kotlinx.coroutines.flow.MutableStateFlow

internal class NetworkStatusMonitor(context: Context) {
    private val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * The value is null when there is no active network or it is not connected. A lookup that
     * throws stores Unknown instead.
     */
    internal val networkState: MutableStateFlow<AdTypeHolder?> = MutableStateFlow(null)

    init {
        registerNetworkCallback()
        // The immediate refresh means the flow holds a reading before any change notification
        // arrives.
        refreshNetworkState()
    }

    /**
     * A null state gives "offline"; otherwise the stored type's typeName is returned.
     */
    suspend fun getNetworkTypeName(): String = this.networkState.value?.type?.typeName ?: "offline"

    private fun registerNetworkCallback() {
        val networkCallback = NetworkChangeCallback(this)
        // Any exception from registration is swallowed, and construction continues.
        kotlin.runCatching {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        }
    }

    fun refreshNetworkState() {
        // Any exception while reading network info yields Unknown rather than null.
        networkState.value = kotlin.runCatching { currentNetwork() }.getOrElse { AdTypeHolder(NetworkType.Unknown) }
    }

    @Suppress("DEPRECATION")
    private fun currentNetwork(): AdTypeHolder? {
        val networkInfo = this.connectivityManager.activeNetworkInfo ?: return null
        if (!networkInfo.isConnected) {
            return null
        }
        // Mobile connections are split by radio subtype. For example, TYPE_MOBILE with
        // NETWORK_TYPE_HSPA gives Mobile3g, and LTE gives Mobile4g. Unlisted subtypes give
        // MobileUnknown, and other connection types give Unknown.
        val type = when (networkInfo.type) {
            ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI

            ConnectivityManager.TYPE_MOBILE -> {
                when (networkInfo.subtype) {
                    TelephonyManager.NETWORK_TYPE_GPRS,
                    TelephonyManager.NETWORK_TYPE_EDGE,
                    TelephonyManager.NETWORK_TYPE_CDMA,
                    TelephonyManager.NETWORK_TYPE_1xRTT,
                    TelephonyManager.NETWORK_TYPE_IDEN -> NetworkType.Mobile2g

                    TelephonyManager.NETWORK_TYPE_UMTS,
                    TelephonyManager.NETWORK_TYPE_EVDO_0,
                    TelephonyManager.NETWORK_TYPE_EVDO_A,
                    TelephonyManager.NETWORK_TYPE_HSDPA,
                    TelephonyManager.NETWORK_TYPE_HSPA,
                    TelephonyManager.NETWORK_TYPE_HSUPA,
                    TelephonyManager.NETWORK_TYPE_EVDO_B,
                    TelephonyManager.NETWORK_TYPE_EHRPD,
                    TelephonyManager.NETWORK_TYPE_HSPAP -> NetworkType.Mobile3g

                    TelephonyManager.NETWORK_TYPE_LTE -> NetworkType.Mobile4g
                    TelephonyManager.NETWORK_TYPE_NR -> NetworkType.Mobile5g
                    else -> NetworkType.MobileUnknown
                }
            }

            ConnectivityManager.TYPE_ETHERNET -> NetworkType.Ethernet
            else -> NetworkType.Unknown
        }

        ConnectivityManagerCompat.isActiveNetworkMetered(connectivityManager)
        return AdTypeHolder(type)
    }
}
