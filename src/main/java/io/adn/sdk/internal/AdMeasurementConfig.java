/*
 * Value type with no fields. Every instance equals every other, all share one fixed hash, and each
 * prints the same text with isSkippable false and skipOffset 0.0.
 */
package io.adn.sdk.internal;

public final class AdMeasurementConfig {
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdMeasurementConfig)) {
            return false;
        }
        return Float.compare(0.0f, 0.0f) == 0;
    }

    public int hashCode() {
        return (Boolean.hashCode(false) * 31) + Float.hashCode(0.0f);
    }

    public String toString() {
        return "AdMeasurementConfiguration(isSkippable=" + false + ", skipOffset=" + 0.0f + ')';
    }
}
