/*
 * Immutable record of a screen size in both pixels and dp, with value equality, hash and text over
 * all four fields.
 */
package io.adn.sdk.internal;

public final class ScreenSize {
    public final int widthPixels;
    public final int heightPixels;
    public final int widthDp;
    public final int heightDp;

    /**
     * Nothing here ties the pixel values to the dp values; callers supply all four.
     */
    public ScreenSize(int widthPixels, int heightPixels, int widthDp, int heightDp) {
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public String toString() {
        return "ScreenSize(widthPixels=" + this.widthPixels + ", heightPixels=" + this.heightPixels + ", widthDp=" + this.widthDp + ", heightDp=" + this.heightDp + ')';
    }

    public int hashCode() {
        // Folds with multiplier 31 in the same order equals compares, so (1, 0, 0, 0) hashes to
        // 29791.
        return (((((Integer.hashCode(this.widthPixels) * 31) + Integer.hashCode(this.heightPixels)) * 31) + Integer.hashCode(this.widthDp)) * 31) + Integer.hashCode(this.heightDp);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScreenSize)) {
            return false;
        }
        ScreenSize screenSize = (ScreenSize) obj;
        return this.widthPixels == screenSize.widthPixels && this.heightPixels == screenSize.heightPixels && this.widthDp == screenSize.widthDp && this.heightDp == screenSize.heightDp;
    }
}
