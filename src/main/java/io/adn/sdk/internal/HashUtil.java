/*
 * Folds an int into a running hash as (value + hash) * multiplier; for example, (2 + 3) * 31 =
 * 155.
 */
package io.adn.sdk.internal;

public abstract class HashUtil {
    public static int combineHash(int value, int hash, int multiplier) {
        return (Integer.hashCode(value) + hash) * multiplier;
    }
}
