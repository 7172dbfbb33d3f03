/*
 * Empty interface with no members, serving only as a type.
 */
package io.adn.sdk.internal;

public interface NativeAdEvent {
}
