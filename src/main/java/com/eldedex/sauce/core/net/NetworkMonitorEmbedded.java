/*
 * Reports to a listener whether the device's default network has validated internet access. start
 * looks up the connectivity service and registers a default-network callback, then reports the
 * current state right away. After that, each capability change reports whether the network is
 * validated and has internet, and each loss reports false. stop unregisters the callback and
 * clears both fields, so it needs a prior start to have anything to undo.
 */
package com.eldedex.sauce.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Network connection check embedded
 */

public class NetworkMonitorEmbedded {

    /**
     * Null until start runs and again after stop; also null if the system returns no connectivity
     * service, in which case start registers nothing and reports nothing.
     */
    private ConnectivityManager connectivityManager;
    /**
     * Kept so stop can unregister the same instance that start registered.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    // =========================== Public Methods ===========================

    public void start(Context context, NetworkListener listener){
        connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkCallback = new ConnectivityManager.NetworkCallback(){
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                super.onCapabilitiesChanged(network, capabilities);
                // A network that has internet but is not yet validated reports false here, and
                // reports true on a later change once both flags are set.
                listener.onNetworkChange(hasValidatedInternet(capabilities));
            }

            @Override
            public void onAvailable(Network network) {
                // Intentionally empty; connectivity is reported from onCapabilitiesChanged.
            }

            @Override
            public void onLost(Network network) {
                // Loss of the default network reports no connection without looking at
                // capabilities.
                listener.onNetworkChange(false);
            }
        };

        if (connectivityManager != null){
            // Track the default network
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
            // Report the current state right away
            Network network = connectivityManager.getActiveNetwork();
            if (network != null){
                NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(network);
                // Null capabilities count as no connection, the same as having no active network.
                listener.onNetworkChange(caps != null && hasValidatedInternet(caps));
            } else {
                listener.onNetworkChange(false);
            }
        }
    }

    public void stop(){
        // Both null checks let stop run before start, or twice in a row, without calling into the
        // system.
        if (connectivityManager != null && networkCallback != null){
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        connectivityManager = null;
    }

    // =========================== Private Methods ===========================

    private static boolean hasValidatedInternet(NetworkCapabilities caps) {
        // Both flags must be set: INTERNET means the network claims internet access, and VALIDATED
        // means the system's connectivity check succeeded.
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    // ============================= Interface Listeners ============================

    public interface NetworkListener {
        /**
         * Called again on every capability change, so the same value can arrive several times in a
         * row.
         */
        void onNetworkChange(boolean hasNetwork);
    }
}
