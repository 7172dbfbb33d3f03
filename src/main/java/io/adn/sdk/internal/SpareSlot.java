/*
 * Class with no fields or methods.
 */
package io.adn.sdk.internal;

public final class SpareSlot {
}
