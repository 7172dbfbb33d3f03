/*
 * Static slot for the SDK module; it is null until some code assigns it.
 */
package io.adn.sdk.internal;

public abstract class ControllerHolder {

    public static SdkModule sdkModule;
}
