/*
 * Switch table over AdnMediaScaleMode: Fit gives case 1, Zoom case 2, and any other mode 0. Each
 * slot is set in its own try, so a constant missing at run time leaves only that slot at 0.
 */
package io.adn.sdk.internal;

import io.adn.sdk.publisher.AdnMediaScaleMode;

public abstract class MediaScaleModeMapping {
    public static final int[] $SwitchMap$io$adn$sdk$publisher$AdnMediaScaleMode;

    static {
        int[] mapping = new int[AdnMediaScaleMode.values().length];
        try {
            mapping[AdnMediaScaleMode.Fit.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AdnMediaScaleMode.Zoom.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$adn$sdk$publisher$AdnMediaScaleMode = mapping;
    }
}
