package io.adn.sdk.internal;

/**
 * The step a data class's hashCode folds each int field with: (hash of the field + the result so far) times the
 * multiplier.
 */
public abstract class IntHashHelper {
    /**
     * Example: value 3, result 5, multiplier 31 gives (3 + 5) * 31 = 248; overflow wraps silently.
     */
    public static int hashCombine(int value, int result, int multiplier) {
        return (Integer.hashCode(value) + result) * multiplier;
    }
}
