/*
 * Regex for names like cpu0 or cpu12: cpu followed by one or more digits.
 */
package io.adn.sdk.internal;

import kotlin.text.Regex;

public abstract class CpuDirectoryPattern {
    public static final Regex cpuPattern = new Regex("cpu[0-9]+");
}
