/*
 * Playback state for paused media: the position in milliseconds plus a stalled flag. Two instances
 * are equal when both fields match.
 */
package io.adn.sdk.internal;

public final class PausedState extends PlaybackState {
    public final boolean isStalled;
    public final long positionMs;

    /**
     * The one-argument form always marks the pause as not stalled.
     */
    public PausedState(long positionMs) {
        this(positionMs, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PausedState)) {
            return false;
        }
        PausedState pausedState = (PausedState) obj;
        if (this.positionMs != pausedState.positionMs) {
            return false;
        }
        return this.isStalled == pausedState.isStalled;
    }

    @Override
    public final int hashCode() {
        // For example, position 1000 and not stalled give 1000*31 + 1237 = 32237.
        return (Long.hashCode(this.positionMs) * 31) + Boolean.hashCode(this.isStalled);
    }

    @Override
    public final String toString() {
        return "Paused(positionMs=" + this.positionMs + ", isStalled=" + this.isStalled + ")";
    }

    public PausedState(long positionMs, boolean isStalled) {
        this.positionMs = positionMs;
        this.isStalled = isStalled;
    }
}
