/*
 * Contract for an object that can be told to destroy itself.
 */
package io.adn.sdk.internal;

public interface Destroyable {
    void destroy();
}
