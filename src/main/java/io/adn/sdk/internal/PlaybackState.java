/*
 * Abstract base for playback states such as PausedState.
 */
package io.adn.sdk.internal;

public abstract class PlaybackState {
}
