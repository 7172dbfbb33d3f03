/*
 * Fixed set whose only element is the string "*".
 */
package io.adn.sdk.internal;

import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class WildcardOrigins {
    public static final Set wildcardOrigins = SetsKt.setOf("*");
}
