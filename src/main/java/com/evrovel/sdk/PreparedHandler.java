/*
 * Starts playback once the media player is prepared, resuming from the saved position when there
 * is one. For a non-zero position it seeks first and lets SeekCompleteHandler start playback;
 * otherwise it starts at once.
 */
package com.evrovel.sdk;

import android.media.MediaPlayer;

public final class PreparedHandler implements MediaPlayer.OnPreparedListener
{
    public final VideoCreative video;

    public PreparedHandler(VideoCreative video)
    {
        this.video = video;
    }

    public void onPrepared(MediaPlayer mediaPlayer)
    {
        if (video.position > 0)
        {
            // A position inside the clip seeks to the closest frame. A position at or past the
            // end, such as the duration that completion stores, uses the plain seekTo.
            if (video.position < video.duration)
                video.player.seekTo(video.position, MediaPlayer.SEEK_CLOSEST);
            else
                video.player.seekTo(video.position);

            video.player.setOnSeekCompleteListener(new SeekCompleteHandler(this));
        }
        else
        {
            // A zero or negative saved position is reset to 0 before starting.
            video.position = 0;
            video.player.start();
        }
    }
}
