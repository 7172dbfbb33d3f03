/*
 * Switch lookup table for AdnAdPlacement: INTERSTITIAL gives case 1, REWARDED case 2 and NATIVE
 * case 3. This numbering differs from AdPlacementMapping, so the two tables cannot stand in for
 * each other.
 */
package io.adn.sdk.internal;

import io.adn.sdk.publisher.AdnAdPlacement;

public abstract class AdPlacementTypeMapping {
    public static final int[] $SwitchMap$io$adn$sdk$publisher$AdnAdPlacement;

    static {
        int[] mapping = new int[AdnAdPlacement.values().length];
        try {
            mapping[AdnAdPlacement.INTERSTITIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AdnAdPlacement.REWARDED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AdnAdPlacement.NATIVE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$adn$sdk$publisher$AdnAdPlacement = mapping;
    }
}
