package io.adn.sdk.internal;

/**
 * Media asset with an id, a readiness source, an aspect ratio and a URL.
 */
public interface MediaAsset extends Identifiable {
    ReadyCheck getSource();

    float getAspectRatio();

    String getUrl();
}
