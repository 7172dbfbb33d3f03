/*
 * Holds static int resource ids for the loading text and the close button's content description.
 */
package io.adn.sdk;

public abstract class R$string {
    public static int adn__close_button_content_description = 2131951650;
    public static int adn__loading = 2131951654;
}
