package io.adn.sdk.internal;

/**
 * Event for an ad that is loading.
 */
public final class AdLoadingState extends AdEvent {
    public AdLoadingState() {
        super(AdEventType.AdLoading);
    }
}
