/*
 * Scene metric event recording how long a swipe took, in seconds. Two swipes are equal when their
 * durations compare as equal.
 */
package io.adn.sdk.internal;

public final class Swipe implements Tagged, SceneMetricEvent {
    public final double durationSeconds;

    public Swipe(final double durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Swipe)) {
            return false;
        }
        final Swipe swipe = (Swipe)o;
        // Double.compare is used, so NaN equals NaN, while 0.0 and -0.0 differ.
        return Double.compare(this.durationSeconds, swipe.durationSeconds) == 0;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(this.durationSeconds);
    }

    @Override
    public final String toString() {
        return "Swipe(durationSeconds=" + this.durationSeconds + ")";
    }
}
