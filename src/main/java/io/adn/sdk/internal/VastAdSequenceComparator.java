/*
 * Orders VastAdDto objects by ascending sequence through compareValues, so a null sequence, if
 * any, sorts first.
 */
package io.adn.sdk.internal;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class VastAdSequenceComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object t, Object t2) {
        return ComparisonsKt.compareValues(((VastAdDto) t).getSequence(), ((VastAdDto) t2).getSequence());
    }
}
