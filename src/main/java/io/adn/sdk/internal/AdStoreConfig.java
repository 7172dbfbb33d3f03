/*
 * Immutable value holding a delay, a dismissable flag and an enabled flag, with equality, hash and
 * text over all three fields.
 */
package io.adn.sdk.internal;

public final class AdStoreConfig {
    public final double delay;
    public final boolean dismissable;
    public final boolean enabled;

    /**
     * Defaults are delay -1.0, dismissable true and enabled false.
     */
    public AdStoreConfig() {
        this(-1.0d, true, false);
    }

    public AdStoreConfig(double delay, boolean dismissable, boolean enabled) {
        this.delay = delay;
        this.dismissable = dismissable;
        this.enabled = enabled;
    }

    public String toString() {
        return "AdStoreConfig(delay=" + this.delay + ", dismissable=" + this.dismissable + ", enabled=" + this.enabled + ')';
    }

    public int hashCode() {
        return (((Double.hashCode(this.delay) * 31) + Boolean.hashCode(this.dismissable)) * 31) + Boolean.hashCode(this.enabled);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdStoreConfig)) {
            return false;
        }
        AdStoreConfig adStoreConfig = (AdStoreConfig) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This agrees
        // with Double.hashCode, which == would not.
        return Double.compare(this.delay, adStoreConfig.delay) == 0 && this.dismissable == adStoreConfig.dismissable && this.enabled == adStoreConfig.enabled;
    }
}
