package io.adn.sdk.internal;

/**
 * Volatile so a value written on one thread is visible to readers on others; null means not yet
 * cached.
 */
public final class BooleanHolder {
    public volatile Boolean cachedValue;
}
