package io.adn.sdk.internal;

/**
 * Event for the init API call.
 */
public final class InitApiCallState extends AdEvent {
    public InitApiCallState() {
        super(AdEventType.InitApiCall);
    }
}
