/*
 * Starts the video's player when a resume seek finishes, reaching the video through the
 * PreparedHandler that asked for the seek.
 */
package com.evrovel.sdk;

import android.media.MediaPlayer;

public final class SeekCompleteHandler implements MediaPlayer.OnSeekCompleteListener
{
    public final PreparedHandler preparedHandler;

    public SeekCompleteHandler(PreparedHandler preparedHandler)
    {
        this.preparedHandler = preparedHandler;
    }

    public void onSeekComplete(MediaPlayer mediaPlayer)
    {
        preparedHandler.video.player.start();
    }
}
