/*
 * Immutable integer x and y position with value equality, shaped like ClickCoordinates. Equals
 * checks for ClickPosition, so an instance never equals a ClickCoordinates with the same numbers.
 */
package io.adn.sdk.internal;

public final class ClickPosition {
    public final int x;
    public final int y;

    public ClickPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClickPosition)) {
            return false;
        }
        ClickPosition clickPosition = (ClickPosition) obj;
        return this.x == clickPosition.x && this.y == clickPosition.y;
    }

    public int hashCode() {
        return (Integer.hashCode(this.x) * 31) + Integer.hashCode(this.y);
    }

    public String toString() {
        return "ClickPosition(x=" + this.x + ", y=" + this.y + ')';
    }
}
