package io.adn.sdk.internal;

/**
 * Exposes an integer id.
 */
public interface Identifiable {
    int getId();
}
