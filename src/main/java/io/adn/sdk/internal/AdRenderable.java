/*
 * A Base that exposes its ActivityHandler renderer and its visibility.
 */
package io.adn.sdk.internal;

public interface AdRenderable extends Base {
    ActivityHandler getRenderer();

    boolean isVisible();
}
