package io.adn.sdk.internal;

/**
 * Event for an ad request.
 */
public final class AdRequestState extends AdEvent {
    public AdRequestState() {
        super(AdEventType.AdRequest);
    }
}
