/*
 * Reports whether something is ready.
 */
package io.adn.sdk.internal;

public interface ReadyCheck {

    boolean isReady();
}
