/*
 * Switch lookup table for AdnAdPlacement. REWARDED gives case 1, INTERSTITIAL case 2, and every
 * other placement stays 0.
 */
package io.adn.sdk.internal;

import io.adn.sdk.publisher.AdnAdPlacement;

public abstract class AdPlacementMapping {
    public static final int[] $SwitchMap$io$adn$sdk$publisher$AdnAdPlacement;

    static {
        int[] mapping = new int[AdnAdPlacement.values().length];
        // Each slot is filled in its own try, so a constant missing at run time leaves only that
        // slot at 0.
        try {
            mapping[AdnAdPlacement.REWARDED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AdnAdPlacement.INTERSTITIAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$adn$sdk$publisher$AdnAdPlacement = mapping;
    }
}
