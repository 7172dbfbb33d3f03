package io.adn.sdk.internal;

import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

/**
 * Default timeout of 120 seconds as a Kotlin Duration.
 */
public abstract class TimeoutDefaults {
    public static final long defaultTimeout;

    static {
        Duration.Companion companion = Duration.Companion;
        // Duration is an inline class stored as a raw long, so this field holds its packed form,
        // not plain seconds.
        defaultTimeout = DurationKt.toDuration(120, DurationUnit.SECONDS);
    }
}
