/*
 * Lookup table from lifecycle event ordinal to a case number: ON_RESUME gives 1, ON_PAUSE gives 2,
 * and every other event gives 0.
 */
package io.adn.sdk.internal;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleSwitchMap {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] iArr = new int[Lifecycle.Event.values().length];
        // Catching NoSuchFieldError keeps class setup working if a listed constant is absent at
        // runtime; that entry then stays 0.
        try {
            iArr[Lifecycle.Event.ON_RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Lifecycle.Event.ON_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = iArr;
    }
}
