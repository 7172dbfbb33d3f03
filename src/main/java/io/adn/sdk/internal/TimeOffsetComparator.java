/*
 * Orders TimeOffset objects by ascending millisecond value from getMillis.
 */
package io.adn.sdk.internal;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class TimeOffsetComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object t, Object t2) {
        return ComparisonsKt.compareValues(((TimeOffset) t).getMillis(), ((TimeOffset) t2).getMillis());
    }
}
