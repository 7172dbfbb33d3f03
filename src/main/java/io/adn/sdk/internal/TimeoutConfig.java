package io.adn.sdk.internal;

import java.util.concurrent.TimeUnit;

/**
 * Timeout constants for the SDK.
 */
public abstract class TimeoutConfig {

    // 120 seconds in milliseconds, the unit that withTimeoutOrNull reads from a long.
    public static final long DEFAULT_TIMEOUT = TimeUnit.SECONDS.toMillis(120);
}
