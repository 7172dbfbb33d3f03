/*
 * Mutable pair of flags recording whether an ad's impression and its click were tracked. Both
 * flags start false.
 */
package io.adn.sdk.internal;

public final class AdTrackingState {
    public boolean isClickTracked = false;
    public boolean isImpressionTracked = false;

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdTrackingState)) {
            return false;
        }
        AdTrackingState that = (AdTrackingState) obj;
        return this.isImpressionTracked == that.isImpressionTracked &&
                this.isClickTracked == that.isClickTracked;
    }

    /**
     * Hash and equals read the mutable flags. An instance changed after it was used as a hash key
     * or set member can no longer be found there.
     */
    public int hashCode() {
        return (Boolean.hashCode(this.isImpressionTracked) * 31) +
                Boolean.hashCode(this.isClickTracked);
    }

    public String toString() {
        return "AdTrackingState(isImpressionTracked=" +
                this.isImpressionTracked + ", isClickTracked=" +
                this.isClickTracked + ')';
    }
}
