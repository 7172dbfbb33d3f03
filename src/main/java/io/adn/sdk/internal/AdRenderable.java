package io.adn.sdk.internal;

/**
 * Renderable ad exposing its controller and visibility.
 */
public interface AdRenderable extends Base {
    InterstitialAdController getRenderer();

    boolean isVisible();
}
