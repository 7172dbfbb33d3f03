/*
 * Receives named string events and a separate ready signal.
 */
package io.adn.sdk.internal;

public interface EventSink {
    void onEvent(String event);

    void onReady();
}
