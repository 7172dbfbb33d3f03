/*
 * Static int resource ids for the SDK's drawables: buttons, close, info, skip and volume icons.
 * The fields are not final, so they can be reassigned.
 */
package io.adn.sdk;

public abstract class R$drawable {
    public static int adn_bgd_button = 2131230863;
    public static int adn_ic_close = 2131230864;
    public static int adn_ic_info = 2131230865;
    public static int adn_ic_skip = 2131230868;
    public static int adn_ic_volume_off = 2131230869;
    public static int adn_ic_volume_up = 2131230870;
}
