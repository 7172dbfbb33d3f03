/*
 * Contract for an event that reports a name and an ActionType.
 */
package io.adn.sdk.internal;

public interface SignalEvent {
    String getName();

    ActionType getType();
}
