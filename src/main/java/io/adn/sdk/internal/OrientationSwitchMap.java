/*
 * Lookup table from orientation index to a case number: index 1 maps to 1, index 0 maps to 2, and
 * any other index stays 0.
 */
package io.adn.sdk.internal;

public abstract class OrientationSwitchMap {
    public static final int[] $SwitchMap$io$adn$sdk$internal$Orientation;

    static {
        int[] iArr = new int[Orientation.values().length];
        // These slots are set by fixed index rather than through ordinal(), so they match only
        // while the constants keep these positions.
        try {
            iArr[1] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            Orientation orientation = Orientation.Portrait;
            iArr[0] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$io$adn$sdk$internal$Orientation = iArr;
    }
}
