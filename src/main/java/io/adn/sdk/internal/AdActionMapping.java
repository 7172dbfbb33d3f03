/*
 * Switch lookup table sized to CloseButtonType's constants. Ordinal 3 maps to case 1, and every
 * other ordinal stays 0.
 */
package io.adn.sdk.internal;

public abstract class AdActionMapping {
    public static final int[] $SwitchMap$io$adn$sdk$internal$CloseButtonType;

    static {
        int[] mapping = new int[CloseButtonType.values().length];
        try {
            mapping[3] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$adn$sdk$internal$CloseButtonType = mapping;
    }
}
