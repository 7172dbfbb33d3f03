package io.adn.sdk.internal;

import java.util.concurrent.TimeUnit;

/**
 * Default timeout of 120 seconds, in milliseconds.
 */
public abstract class TimeoutDefaults {
    public static final long defaultTimeout;

    static {
        // In milliseconds, the unit that withTimeoutOrNull reads from a long.
        defaultTimeout = TimeUnit.SECONDS.toMillis(120);
    }
}
