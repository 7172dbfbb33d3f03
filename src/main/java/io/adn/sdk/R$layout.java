/*
 * Holds the static int resource id of the SDK's video view layout.
 */
package io.adn.sdk;

public abstract class R$layout {
    public static int adn__view_video = 2131558442;
}
