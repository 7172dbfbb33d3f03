package io.adn.sdk.internal;

/**
 * Receives what the in-app browser's web view reports ([Carrier] events).
 */
public interface Plain {
    void onBrowserEvent(Carrier event);
}
