package io.adn.sdk.internal;

/**
 * Receives what the in-app browser's web view reports ([BrowserEvent] events).
 */
public interface BrowserEventListener {
    /**
     * Called once per event; implementations tell the kinds apart by the event's class.
     */
    void onBrowserEvent(BrowserEvent event);
}
