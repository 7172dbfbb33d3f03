/*
 * Immutable MRAID resize command holding a size in dp, an x and y offset, and whether the resized
 * view may go offscreen. It reports the name resize and the type ActionType.MRAID. Equality, hash
 * and text cover the five size, offset and flag fields. The fixed type is left out of all three.
 */
package io.adn.sdk.internal;

public final class ResizeAction implements ActionCommand {
    public final int widthDp;
    public final int heightDp;
    public final int offsetX;
    public final int offsetY;
    public final boolean allowOffscreen;

    public ResizeAction(int widthDp, int heightDp, int offsetX, int offsetY, boolean allowOffscreen) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.allowOffscreen = allowOffscreen;
        // The type is assigned here although declared below; a final field only needs one
        // assignment somewhere in the constructor.
        this.type = ActionType.MRAID;
    }

    @Override
    public String getName() {
        return "resize";
    }

    public final ActionType type;

    @Override
    public ActionType getType() {
        return this.type;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResizeAction)) {
            return false;
        }
        ResizeAction other = (ResizeAction) obj;
        // Fields are compared in declaration order, and the first mismatch returns false.
        if (this.widthDp != other.widthDp) {
            return false;
        }
        if (this.heightDp != other.heightDp) {
            return false;
        }
        if (this.offsetX != other.offsetX) {
            return false;
        }
        if (this.offsetY != other.offsetY) {
            return false;
        }
        return this.allowOffscreen == other.allowOffscreen;
    }

    public int hashCode() {
        int result = Integer.hashCode(this.widthDp);
        // Folds with multiplier 31 in the order width, height, offsetX, offsetY, allowOffscreen.
        // Width 1 with every other field 0 or false gives 31^4 = 923521 plus 1237 for false, which
        // is 924758.
        return (((((((31 * result) + Integer.hashCode(this.heightDp)) * 31) + Integer.hashCode(this.offsetX)) * 31) + Integer.hashCode(this.offsetY)) * 31) + Boolean.hashCode(this.allowOffscreen);
    }

    public String toString() {
        // The text starts with Resize, not ResizeAction.
        return "Resize(widthDp=" + this.widthDp + ", heightDp=" + this.heightDp + ", offsetX=" + this.offsetX + ", offsetY=" + this.offsetY + ", allowOffscreen=" + this.allowOffscreen + ')';
    }
}
