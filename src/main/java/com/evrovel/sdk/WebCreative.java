package com.evrovel.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.concurrent.Future;

/**
 * HTML (MRAID) creative shown in an MraidView. Markup that is a URL is fetched first by a
 * WebContentLoader; markup that is HTML is rendered at once and the finished page ends the load.
 */
public class WebCreative extends Creative
{
    public interface LoadListener
    {
        void onLoaded();
    }

    public String url;
    public Future loadTask;
    public MraidView view;
    public LoadListener loadListener;

    /** the content is in hand: the finished page ends the creative's load */
    public boolean isFinished;
    public boolean gracefulShowPending;

    public int viewWidth;
    public int viewHeight;
    public int initialScale;

    public WebCreative(NAd ad, int width, int height, String markup)
    {
        super(ad, width, height, markup, null);

        if (markup != null && (markup.startsWith("http://") || markup.startsWith("https://")))
            url = markup.trim();
        else
            content = markup;

        EvrovelPlugin plugin = EvrovelPlugin._instance;
        float scale = plugin._info._scale;
        if (ad._type == Placement.Types.Banner)
        {
            // Banner sizes are scaled to pixels: 320 x 50 at scale 2.0 gives 640 x 100. Other
            // formats take the full screen size.
            viewWidth = Math.round(width * scale);
            viewHeight = Math.round(height * scale);
        }
        else
        {
            viewWidth = plugin._info._width;
            viewHeight = plugin._info._height;
        }
        // The scale is given as a percentage: 2.0 becomes 200.
        initialScale = Math.round(scale * 100);

        // a page finished while the creative is on screen tells the ad it is in view
        loadListener = () -> {
            if (view != null)
                view.pingMraid();
        };
    }

    @Override
    public void destroy()
    {
        timestamp = EvrovelPlugin.Now();
        EvrovelPlugin plugin = EvrovelPlugin._instance;
        // No content means the markup was a URL, which is fetched on the executor.
        if (content == null)
        {
            loadTask = plugin._executor.submit(new WebContentLoader(this, url));
        }
        else
        {
            isFinished = true;
            // The view is built on the handler's thread. This is skipped if load() has since
            // cleared adUnit or a view already exists.
            plugin._handler.post(() -> {
                if (adUnit != null && view == null)
                    view = new MraidView(this);
            });
        }
    }

    @Override
    public void show(Activity activity)
    {
        isFinished = false;
        if (view == null)
            view = new MraidView(this);
        else
            view.pingMraid();

        super.show(activity);
    }

    @Override
    public void load()
    {
        if (loadTask != null)
        {
            loadTask.cancel(true);
            loadTask = null;
        }

        if (view != null)
        {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
            view.webView.destroy();
            view = null;
        }

        // A null adUnit tells the posted view creation that the creative was torn down.
        adUnit = null;
    }
}
