/*
 * Looks up the TrackingEvent list stored under an AdEvent and returns only their URLs, in order. A
 * missing key gives an empty list, not null.
 */
package io.adn.sdk.internal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ListLookup {
    public static List getValues(LinkedHashMap map, AdEvent key) {
        Iterable iterable = (List) map.get(key);

        if (iterable != null) {
            // Presized to the source's size, or to 10 when the iterable is not a Collection.
            ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));

            for (Object next : iterable) {
                TrackingEvent eventUrl = (TrackingEvent) next;
                list.add(eventUrl.getUrl());
            }

            return list;
        }

        return CollectionsKt.emptyList();
    }
}
