/*
 * Switch table for AdSessionParams. Ordinal 2 gives case 1 and ordinal 1 gives case 2, while every
 * other ordinal stays 0.
 */
package io.adn.sdk.internal;

public abstract class DataRetentionMapping {
    public static final int[] $SwitchMap$io$adn$sdk$internal$AdSessionParams;

    static {
        int[] mapping = new int[AdSessionParams.values().length];
        try {
            mapping[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            AdSessionParams keepAll = AdSessionParams.KeepAll;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$adn$sdk$internal$AdSessionParams = mapping;
    }
}
