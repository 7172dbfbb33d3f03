/*
 * One mutable static flag, false until some code sets it.
 */
package io.adn.sdk.internal;

public abstract class DebugFlags {
    public static boolean enabled;
}
