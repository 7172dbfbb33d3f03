/*
 * Process-wide SDK state: one shared init state, a fixed version string, an enabled flag that is
 * always true, and an initialized check that is true only for Success.
 */
package io.adn.sdk.internal;

import io.adn.sdk.publisher.AdnInitializationStatus;

public abstract class AdnSdkState {
    public static final AdnInitState initState = new AdnInitState();

    public static String getVersion() {
        return "4.31.0-rc1";
    }

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isInitialized() {
        return initState.statusRef.get() == AdnInitializationStatus.Success;
    }
}
