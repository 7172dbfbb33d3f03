/*
 * Immutable pair of playback position and total duration, which derives a completion fraction.
 * Equality and hashing use both fields.
 */
package io.adn.sdk.internal;

public final class PlaybackProgress {
    public final long currentPosition;
    public final long totalDuration;

    public PlaybackProgress(long currentPosition, long totalDuration) {
        this.currentPosition = currentPosition;
        this.totalDuration = totalDuration;
    }

    public final float getProgress() {
        long totalDuration = this.totalDuration;
        // A zero duration returns 0 instead of dividing by zero.
        if (totalDuration == 0) {
            return 0.0f;
        }
        // Division is done in double, then narrowed to float. For example, 2500 of 10000 gives
        // 0.25. The result is not clamped, so a position past the duration gives more than 1.
        return (float) ((double) this.currentPosition / totalDuration);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaybackProgress)) {
            return false;
        }
        PlaybackProgress playbackProgress = (PlaybackProgress) obj;
        if (this.currentPosition != playbackProgress.currentPosition) {
            return false;
        }
        return this.totalDuration == playbackProgress.totalDuration;
    }

    @Override
    public final int hashCode() {
        // For example, position 3 and duration 10 give 3*31 + 10 = 103.
        return (Long.hashCode(this.currentPosition) * 31) + Long.hashCode(this.totalDuration);
    }

    @Override
    public final String toString() {
        return "PlaybackProgress(currentPosition=" + this.currentPosition + ", totalDuration=" + this.totalDuration + ")";
    }
}
