/*
 * Final class with no fields or methods, so its instances carry no data.
 */
package io.adn.sdk.internal;

public final class Vacant {
}
