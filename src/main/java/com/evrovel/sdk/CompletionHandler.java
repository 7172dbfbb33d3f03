/*
 * Handles the end of video playback. It sends each tracking URL once through the REST executor,
 * marks the video complete and rewards a rewarded unit. It then parks the position at the end,
 * pauses and moves on to the next creative.
 */
package com.evrovel.sdk;

import android.media.MediaPlayer;

public final class CompletionHandler implements MediaPlayer.OnCompletionListener
{
    public final VideoCreative video;

    public CompletionHandler(VideoCreative video)
    {
        this.video = video;
    }

    public void onCompletion(MediaPlayer mediaPlayer)
    {
        EvrovelPlugin plugin = EvrovelPlugin._instance;
        if (video.trackingUrls != null)
        {
            for (String url : video.trackingUrls)
            {
                RestHelper restHelper = plugin._restHelper;
                restHelper.executor.execute(new RestRequestTask(restHelper, url));
            }

            // Clearing the list means a later completion of the same video sends no pings again.
            video.trackingUrls = null;
        }

        video.completed = true;
        if (video.adUnit instanceof NRewarded)
            ((NRewarded) video.adUnit).TryReward();
        // Setting the position to the duration means a later prepare seeks to the end rather than
        // replaying.
        video.position = video.duration;
        video.player.pause();
        video.adUnit.NextCreative();
    }
}
