package com.evrovel.sdk;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Future;

/**
 * VAST linear creative: the media file is downloaded to the cache directory, then played by a
 * MediaPlayer on a SurfaceView; the quartile trackers fire as playback passes them.
 */
public class VideoCreative extends Creative
{
    public String url;
    public String fileName;
    public String filePath;
    public Future loadTask;

    public MediaPlayer player;
    public SurfaceView view;
    public int position;
    public int duration;
    public boolean completed;

    /** fired when playback completes */
    public ArrayList<String> trackingUrls;
    public ArrayList<String> firstQuartileUrls;
    public ArrayList<String> midpointUrls;
    public ArrayList<String> thirdQuartileUrls;
    public ArrayList<String> completeUrls;
    public ArrayList<String> pauseUrls;
    public ArrayList<String> resumeUrls;
    public ArrayList<String> closeUrls;

    private final Runnable progressTask = this::trackProgress;

    public VideoCreative(NAd ad)
    {
        super(ad, 0, 0, null, null);
    }

    public static String cacheDirectory(Context context)
    {
        return context.getCacheDir().getAbsolutePath() + "/evrovel_videos";
    }

    @Override
    public void destroy()
    {
        // Starts the media download. The complete trackers become the general tracking list.
        timestamp = EvrovelPlugin.Now();
        // The markup is the media file's URL; surrounding whitespace is trimmed off.
        url = markup.trim();
        trackingUrls = completeUrls;
        EvrovelPlugin plugin = EvrovelPlugin._instance;
        // The future is kept so that load() can cancel a download that is still running.
        loadTask = plugin._executor.submit(new VideoDownloadTask(this, plugin._context, adUnit));
    }

    @Override
    public void show(Activity activity)
    {
        EvrovelPlugin plugin = EvrovelPlugin._instance;
        view = new SurfaceView(plugin._context);
        player = new MediaPlayer();
        view.getHolder().addCallback(new SurfaceHolder.Callback()
        {
            @Override
            public void surfaceCreated(SurfaceHolder holder)
            {
                // The player is null once load() has released it, so a late surface callback does
                // nothing.
                if (player != null)
                    player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
            {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder)
            {
            }
        });
        player.setOnPreparedListener(new PreparedHandler(this));
        player.setOnCompletionListener(new CompletionHandler(this));
        if (adUnit._isMutted)
            player.setVolume(0f, 0f);
        try
        {
            // If the data source fails, the error is only logged and the creative still shows,
            // without video and without progress polling.
            player.setDataSource(filePath);
            player.prepareAsync();
            // Polling starts with preparation and reschedules itself every 200 ms until completion
            // or release.
            plugin._handler.postDelayed(progressTask, 200);
        }
        catch (IOException e)
        {
            EvrovelPlugin.NLogW("Video error: " + e.getMessage());
        }

        super.show(activity);
    }

    private void trackProgress()
    {
        // A completed or released creative ends the polling loop and never reschedules.
        if (player == null || completed)
            return;

        if (player.isPlaying())
        {
            position = player.getCurrentPosition();
            duration = player.getDuration();
            if (duration > 0)
            {
                // Integer checks avoid division. With a duration of 20000 ms, the quartiles fall
                // at 5000, 10000 and 15000 ms.
                if (position * 4 >= duration)
                    firstQuartileUrls = fire(firstQuartileUrls);
                if (position * 2 >= duration)
                    midpointUrls = fire(midpointUrls);
                if (position * 4 >= duration * 3)
                    thirdQuartileUrls = fire(thirdQuartileUrls);
            }
        }
        // Polling is rescheduled even while paused or preparing, so it picks up again when
        // playback does.
        EvrovelPlugin._instance._handler.postDelayed(progressTask, 200);
    }

    /**
     * Fires the URLs once: the list that is returned (none) takes their place.
     */
    private static ArrayList<String> fire(ArrayList<String> urls)
    {
        // A null list has already fired or never had trackers.
        if (urls != null)
        {
            RestHelper restHelper = EvrovelPlugin._instance._restHelper;
            for (String url : urls)
                restHelper.executor.execute(new RestRequestTask(restHelper, url));
        }
        return null;
    }

    @Override
    public void load()
    {
        // Teardown cancels a pending download, stops polling, releases the player and detaches the
        // view.
        if (loadTask != null)
        {
            loadTask.cancel(true);
            loadTask = null;
        }

        // This keeps a queued poll from rescheduling after teardown.
        EvrovelPlugin._instance._handler.removeCallbacks(progressTask);
        if (player != null)
        {
            player.release();
            player = null;
        }

        if (view != null)
        {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
            view = null;
        }
    }
}
