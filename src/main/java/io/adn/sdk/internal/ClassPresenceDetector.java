package io.adn.sdk.internal;

/**
 * Volatile so a value written on one thread is visible to readers on others; null means not yet
 * cached.
 */
public final class ClassPresenceDetector {
    public volatile Boolean cachedValue;

    /**
     * Whether any of the classes is on the class path; checked once, then the cached value is
     * returned.
     */
    public boolean isPresent(java.util.List<String> classNames) {
        // The volatile field is read once into a local, so a concurrent write cannot change this
        // call's result.
        Boolean value = cachedValue;
        if (value == null) {
            value = false;
            for (String name : classNames) {
                try {
                    // Throwable is caught so that linkage errors also count as absent.
                    Class.forName(name);
                    value = true;
                    break;
                } catch (Throwable ignored) {
                }
            }
            // Whichever list is passed first decides the cached value; later lists are never
            // checked.
            cachedValue = value;
        }
        return value;
    }
}
