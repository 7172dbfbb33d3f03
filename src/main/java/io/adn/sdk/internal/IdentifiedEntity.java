/*
 * Contract for objects that expose an integer identifier through getId.
 */
package io.adn.sdk.internal;

public interface IdentifiedEntity {
    int getId();
}
