/*
 * Immutable integer x and y pair for where a click landed, with value equality, hash and text.
 * ClickEventMapper writes these fields as click_coordinate_x and click_coordinate_y.
 */
package io.adn.sdk.internal;

public final class ClickCoordinates {
    public final int x;
    public final int y;

    public ClickCoordinates(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClickCoordinates)) {
            return false;
        }
        ClickCoordinates clickCoordinates = (ClickCoordinates) obj;
        return this.x == clickCoordinates.x && this.y == clickCoordinates.y;
    }

    public int hashCode() {
        // The hash is 31 times x plus y, so (1, 0) and (0, 31) both hash to 31. Equals still tells
        // them apart.
        return (Integer.hashCode(this.x) * 31) + Integer.hashCode(this.y);
    }

    public String toString() {
        return "ClickCoordinates(x=" + this.x + ", y=" + this.y + ')';
    }
}
