/*
 * Contract for a player that exposes its view and supports play, pause, mute and release.
 */
package io.adn.sdk.internal;

import android.view.View;

public interface VideoPlayer {
    View getPlayerView();
    void release();
    void setMute(boolean muted);
    void pause();
    void play();
}
