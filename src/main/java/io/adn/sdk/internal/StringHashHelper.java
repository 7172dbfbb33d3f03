/*
 * Folds a string's hash into a running hash as (hashCode + result) * prime. For example, "a" (97)
 * with 0 and 31 gives 3007. A null string throws.
 */
package io.adn.sdk.internal;

public abstract class StringHashHelper {
    public static int hashCombine(String string, int result, int prime) {
        return (string.hashCode() + result) * prime;
    }
}
