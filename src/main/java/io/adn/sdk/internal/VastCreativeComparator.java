/*
 * Orders VastCreativeDto objects by ascending sequence through compareValues, so a null sequence
 * sorts first.
 */
package io.adn.sdk.internal;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class VastCreativeComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object t, Object t2) {
        return ComparisonsKt.compareValues(((VastCreativeDto) t).getSequence(), ((VastCreativeDto) t2).getSequence());
    }
}
