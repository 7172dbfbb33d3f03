/*
 * Checks that an int lies between a caller-given minimum and a fixed maximum of 100000, both
 * inclusive, and returns it unchanged.
 */
package io.adn.sdk.internal;

public final class RangeValidator {
    public static final RangeValidator INSTANCE = new RangeValidator();

    public static int checkRange(RangeValidator rangeValidator, int value, int min) {
        // This call throws NullPointerException if the validator passed in is null.
        rangeValidator.getClass();
        // For example, value 5 with min 1 returns 5. Value 0 with min 1, or 100001 with any min,
        // throws IllegalArgumentException.
        if (min <= value && value <= 100000) {
            return value;
        }
        throw new IllegalArgumentException("Integer parameter out of range: " + value);
    }

    /** The same check, called on the object. */
    public static int checkRange(int value, int min) {
        return checkRange(INSTANCE, value, min);
    }
}
