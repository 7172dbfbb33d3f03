package io.adn.sdk.internal;

/**
 * Exposes an integer priority.
 */
public interface Prioritized {
    int getPriority();
}
