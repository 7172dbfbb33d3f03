/*
 * Immutable value holding the fullscreen ad's keep-screen-on flag, restore flag and orientation.
 * Equality and hashing use all three fields, and a null orientation is allowed.
 */
package io.adn.sdk.internal;

public final class FullscreenAdConfig {
    public final boolean keepScreenOn;
    public final boolean adRestoreEnabled;
    public final Orientation orientation;

    public FullscreenAdConfig(boolean keepScreenOn, boolean adRestoreEnabled, Orientation orientation) {
        this.keepScreenOn = keepScreenOn;
        this.adRestoreEnabled = adRestoreEnabled;
        this.orientation = orientation;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FullscreenAdConfig)) {
            return false;
        }
        FullscreenAdConfig fullscreenAdConfig = (FullscreenAdConfig) obj;
        if (this.keepScreenOn != fullscreenAdConfig.keepScreenOn) {
            return false;
        }
        if (this.adRestoreEnabled != fullscreenAdConfig.adRestoreEnabled) {
            return false;
        }
        // Orientation is an enum, so comparing by identity matches equals, and two null
        // orientations count as equal.
        return this.orientation == fullscreenAdConfig.orientation;
    }

    @Override
    public final int hashCode() {
        // The hash is built as (hash(keepScreenOn)*31 + hash(adRestoreEnabled))*31 +
        // hash(orientation). For example, true, false and null give 1231*31=38161, then
        // (1237+38161)*31=1221338, then 1221338 + 0.
        int result = Boolean.hashCode(this.keepScreenOn) * 31;
        int hashCombine = HashUtils.hashCombine(this.adRestoreEnabled, result, 31);
        Orientation orientation = this.orientation;
        return hashCombine + (orientation == null ? 0 : orientation.hashCode());
    }

    @Override
    public final String toString() {
        return "FullscreenAdConfig(keepScreenOn=" + this.keepScreenOn + ", adRestoreEnabled=" + this.adRestoreEnabled + ", orientation=" + this.orientation + ")";
    }
}
