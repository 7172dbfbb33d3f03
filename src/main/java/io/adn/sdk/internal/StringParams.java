/*
 * Mutable holder of an ordered extras map and two signal strings that start null.
 */
package io.adn.sdk.internal;

import java.util.LinkedHashMap;

public final class StringParams {
    public final LinkedHashMap<String, Object> extras = new LinkedHashMap<>();
    public String signalsJson;
    public String signalsContext;
}
