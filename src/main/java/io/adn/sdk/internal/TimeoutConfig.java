package io.adn.sdk.internal;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

/**
 * Timeout constants for the SDK.
 */
public abstract class TimeoutConfig {

    // Kotlin Duration of 120 seconds, stored in its long representation.
    public static final long DEFAULT_TIMEOUT = DurationKt.toDuration(120, DurationUnit.SECONDS);
}
