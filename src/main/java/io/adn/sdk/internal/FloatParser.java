/*
 * Parses a string as a float through Float.parseFloat. For example, "1.5" gives 1.5f.
 */
package io.adn.sdk.internal;

import kotlin.Result;
import kotlin.ResultKt;

public abstract class FloatParser {
    // Returns 0 for null or unparsable input.
    public static final float parseFloatOrZero(String str) {
        try {
            return str != null ? Float.parseFloat(str) : 0.0f;
        } catch (Throwable th) {
            return 0.0f;
        }
    }
}
