/*
 * Fixed one-element list holding a single fully qualified plugin class name.
 */
package io.adn.sdk.internal;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class KnownPlugins {
    public static final List<String> knownPlugins = CollectionsKt.listOf("com.evrovel.sdk.EvrovelPlugin");
}
