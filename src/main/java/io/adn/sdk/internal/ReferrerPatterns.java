/*
 * Regex that matches the literal text "[INSTALLED_AT]". Outside a character class, the closing
 * bracket needs no escape.
 */
package io.adn.sdk.internal;

import kotlin.text.Regex;

public abstract class ReferrerPatterns {

    public static final Regex installedAtRegex = new Regex("\\[INSTALLED_AT]");
}
