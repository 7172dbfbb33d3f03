/*
 * Folds a list's content hash into a running hash as (list.hashCode() + hash) * multiplier.
 */
package io.adn.sdk.internal;

import java.util.List;

public abstract class ListHashUtil {
    public static int combineListHash(List list, int hash, int multiplier) {
        return (list.hashCode() + hash) * multiplier;
    }
}
