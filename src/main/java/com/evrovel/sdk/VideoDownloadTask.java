/*
 * Fetches a video creative into the cache directory on a background thread and reports the result
 * through finishLoading. It derives a cache file name from the ad and the URL and returns early
 * when that file already exists. Otherwise it streams the HTTP body into a ".part" file, renames
 * it into place and records the name in the cached-video preferences. Any failure becomes a
 * Network NError. loadTask is cleared before finishLoading runs on every path.
 */
package com.evrovel.sdk;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class VideoDownloadTask implements Runnable
{
    public final VideoCreative video;
    public final Context context;
    public final NAd ad;

    public VideoDownloadTask(VideoCreative video, Context context, NAd ad)
    {
        this.video = video;
        this.context = context;
        this.ad = ad;
    }

    @Override
    public void run()
    {
        HttpURLConnection connection = null;

        NError error = null;
        try
        {
            String cacheDirectory = VideoCreative.cacheDirectory(context);
            File dir = new File(cacheDirectory);
            // The result of mkdir is not checked; a directory that still does not exist shows up
            // later as a write exception.
            if (!dir.exists())
                dir.mkdir();

            // Name is "<ad hash>_<url hash>", for example "12345_-6789", so the same ad and URL
            // pair maps to the same file on later runs.
            video.fileName = ad.hashCode() + "_" + video.url.hashCode();
            video.filePath = cacheDirectory + "/" + video.fileName;

            // A cache hit reports success with a null error and skips the network entirely.
            if (new File(video.filePath).exists())
            {
                EvrovelPlugin.NLogI("Video already exists: " + video.filePath);
                video.finishLoading(null);
                video.loadTask = null;
                return;
            }

            URL url = new URL(video.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(RestHelper.connectTimeout);
            connection.setReadTimeout(RestHelper.readTimeout);
            connection.connect();

            // Interruption from a cancelled Future is checked after connecting and again after
            // reading the status. An interrupted run downloads nothing and still ends with
            // finishLoading(null).
            if (!Thread.currentThread().isInterrupted())
            {
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK)
                {
                    EvrovelPlugin.NLogD("Loading video size: " + connection.getContentLength() + "b");
                    if (!Thread.currentThread().isInterrupted())
                    {
                        InputStream i = connection.getInputStream();
                        File partFile = new File(video.filePath + ".part");
                        OutputStream o = new FileOutputStream(partFile);

                        byte[] buffer = new byte[1024];
                        int length = 0;

                        // Copies in 1024-byte chunks into a side file; it takes the cache name
                        // only after a full copy.
                        while ((length = i.read(buffer)) != -1)
                            o.write(buffer, 0, length);

                        i.close();
                        o.close();

                        // A failed rename throws, and the catch below turns it into a Network
                        // error while the ".part" file stays behind.
                        if (!partFile.renameTo(new File(video.filePath)))
                            throw new IOException("Error saving video: " + video.filePath);

                        connection.disconnect();

                        EvrovelPlugin.NLogD("Video preloaded successfully: " + video.filePath);

                        // Only a complete, renamed download is recorded in the cached-video
                        // preferences.
                        EvrovelPlugin._instance.UpdateCachedVideoPrefs(true, video.fileName);
                    }
                }
                else
                    error = new NError(NError.Code.Network, "Error loading video: " + responseCode);
            }
        }
        catch (Exception e)
        {
            // Every exception, including a malformed URL or a read timeout, is reported as Network
            // with the exception's message, which may be null.
            error = new NError(NError.Code.Network, e.getMessage());
        }
        finally
        {
            if (connection != null)
                connection.disconnect();
        }

        // Cleared first, so code run by finishLoading sees no pending task.
        video.loadTask = null;
        video.finishLoading(error);
    }
}
