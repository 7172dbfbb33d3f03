/*
 * Lookup table from media scale mode ordinal to a case number: Fit gives 1, Zoom gives 2, and any
 * other mode gives 0.
 */
package io.adn.sdk.internal;

import io.adn.sdk.publisher.AdnMediaScaleMode;

public abstract class ScaleModeSwitchMap {
    public static final int[] $SwitchMap$io$adn$sdk$publisher$AdnMediaScaleMode;

    static {
        int[] iArr = new int[AdnMediaScaleMode.values().length];
        // A missing constant at runtime raises NoSuchFieldError, which is caught; its slot then
        // stays 0 and the static setup still finishes.
        try {
            iArr[AdnMediaScaleMode.Fit.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[AdnMediaScaleMode.Zoom.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$io$adn$sdk$publisher$AdnMediaScaleMode = iArr;
    }
}
