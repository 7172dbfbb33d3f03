/*
 * Empty abstract base type with no members of its own.
 */
package io.adn.sdk.internal;

public abstract class BaseState {
}
