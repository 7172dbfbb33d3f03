/*
 * Orders PercentMilestone objects by ascending percent using Kotlin's compareValues, which places
 * a null before any non-null value.
 */
package io.adn.sdk.internal;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SortableComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object t, Object t2) {
        return ComparisonsKt.compareValues(((PercentMilestone) t).percent, ((PercentMilestone) t2).percent);
    }
}
