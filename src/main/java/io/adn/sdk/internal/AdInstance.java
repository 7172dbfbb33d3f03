package io.adn.sdk.internal;

/**
 * Read-only view of a shown ad: data, ids, config and tracking status.
 */
public interface AdInstance {
    Fullscreen getData();
    String getId();
    boolean isTracked();
    AdPromotedApp getStatus();
    int getCount();
    AdConfig2 getConfig();
    String getUuid();
}
