/*
 * Marker interface for parameter values such as the int and long wrappers.
 */
package io.adn.sdk.internal;

public interface ParamValue {
}
