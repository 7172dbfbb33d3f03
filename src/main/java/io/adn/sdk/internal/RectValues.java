/*
 * Immutable rectangle of four ints: left, top, width and height. Equality needs all four to match.
 */
package io.adn.sdk.internal;

public final class RectValues {
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public RectValues(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RectValues)) {
            return false;
        }
        RectValues rectValues = (RectValues) obj;
        if (this.left != rectValues.left) {
            return false;
        }
        if (this.top != rectValues.top) {
            return false;
        }
        if (this.width != rectValues.width) {
            return false;
        }
        return this.height == rectValues.height;
    }

    @Override
    public final int hashCode() {
        // The left value's hash times 31 is folded with top and then width through
        // IntHashHelper.hashCombine, and the height's hash is added last.
        int result = Integer.hashCode(this.left) * 31;
        int withTop = IntHashHelper.hashCombine(this.top, result, 31);
        int withWidth = IntHashHelper.hashCombine(this.width, withTop, 31);
        return Integer.hashCode(this.height) + withWidth;
    }

    @Override
    public final String toString() {
        return "RectValues(left=" + this.left + ", top=" + this.top + ", width=" + this.width + ", height=" + this.height + ")";
    }

    /**
     * The no-argument form gives a rectangle that is zero in all four fields.
     */
    public RectValues() {
        this(0, 0, 0, 0);
    }
}
