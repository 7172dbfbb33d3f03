/*
 * Folds a boolean into a running hash as (Boolean.hashCode(value) + result) * prime. For example,
 * true with 0 and 31 gives (1231+0)*31=38161.
 */
package io.adn.sdk.internal;

public abstract class HashUtils {
    public static int hashCombine(boolean value, int result, int prime) {
        return (Boolean.hashCode(value) + result) * prime;
    }
}
