/*
 * Contract for reporting whether something can be skipped.
 */
package io.adn.sdk.internal;

public interface Skippable {
    boolean isSkippable();
}
