/*
 * Downloads a web creative's HTML over HTTP on a background thread into creative.content, then
 * reports completion with finishLoading. Any status other than 200 or any exception becomes a
 * Network NError, and loadTask is cleared before the callback.
 */
package com.evrovel.sdk;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class WebContentLoader implements Runnable
{
    public final WebCreative creative;
    public final  String url;

    public WebContentLoader(WebCreative creative, String url)
    {
        this.creative = creative;
        this.url = url;
    }

    @Override
    public void run()
    {
        HttpURLConnection connection = null;

        NError error = null;
        try
        {
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            connection.setConnectTimeout(RestHelper.connectTimeout);
            connection.setReadTimeout(RestHelper.readTimeout);
            connection.connect();

            // A cancelled run is checked both before and after reading the status. It then leaves
            // content untouched and finishes with a null error.
            if (!Thread.currentThread().isInterrupted())
            {
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK)
                {
                    EvrovelPlugin.NLogD("Loading web size: " + connection.getContentLength() + "b");
                    if (!Thread.currentThread().isInterrupted())
                    {
                        InputStream i = connection.getInputStream();
                        // No charset is given, so the body is decoded with the platform default
                        // charset.
                        BufferedReader r = new BufferedReader(new InputStreamReader(i));
                        StringBuilder total = new StringBuilder();
                        char[] buffer = new char[1024];

                        int c;
                        while ((c = r.read(buffer)) != -1)
                            total.append(buffer, 0, c);

                        // content is assigned only after the whole body is read, so a failed read
                        // leaves the earlier value in place.
                        creative.content = total.toString();

                        i.close();
                        r.close();
                    }
                }
                else
                    error = new NError(NError.Code.Network, "Error loading web: " + responseCode);
            }
        }
        catch (Exception e)
        {
            // Timeouts from RestHelper's connect and read limits arrive here as exceptions and are
            // reported as Network errors.
            error = new NError(NError.Code.Network, e.getMessage());
        }
        finally
        {
            if (connection != null)
                connection.disconnect();
        }

        // Cleared before the callback, so finishLoading sees no pending load.
        creative.loadTask = null;
        creative.finishLoading(error);
    }
}
