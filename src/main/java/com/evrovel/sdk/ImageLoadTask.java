/*
 * Downloads an image over HTTP, using the REST helper's timeouts, and decodes it into the banner's
 * bitmap. Whatever the outcome, it clears the banner's load task and reports through
 * finishLoading. It passes an NError only when an IOException occurred.
 */
package com.evrovel.sdk;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageLoadTask implements Runnable {
    public final BannerRenderer banner;
    public final String url;

    public ImageLoadTask(BannerRenderer banner, String url) {
        this.banner = banner;
        this.url = url;
    }

    @Override
    public void run() {
        NError error = null;
        HttpURLConnection urlConnection = null;
        try {
            URL requestUrl = new URL(url);
            urlConnection = (HttpURLConnection) requestUrl.openConnection();

            urlConnection.setConnectTimeout(RestHelper.connectTimeout);
            urlConnection.setReadTimeout(RestHelper.readTimeout);

            urlConnection.connect();

            // An interrupt after connecting skips reading the body, so no bitmap is decoded.
            if (!Thread.currentThread().isInterrupted()) {
                InputStream in = urlConnection.getInputStream();
                banner.bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (IOException e) {
            // Connection, timeout and read failures all map to a Network error carrying the
            // exception message.
            error = new NError(NError.Code.Network, e.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // Cleared before reporting, so the banner sees no pending task when finishLoading runs.
        banner.loadTask = null;
        banner.finishLoading(error);
    }
}
