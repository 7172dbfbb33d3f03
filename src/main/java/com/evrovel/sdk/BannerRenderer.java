/*
 * Shows a banner creative as a bitmap in an ImageView. destroy() stamps a timestamp and submits an
 * ImageLoadTask for the markup to the plugin executor, keeping its Future in loadTask. load() does
 * the teardown: it cancels that task, detaches and empties the view, drops adUnit and recycles the
 * bitmap. For banner placements, show() builds the view and its touch listener, adds a layout
 * listener only when ready is set, and then hands off to the base class.
 */
package com.evrovel.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.concurrent.Future;

public final class BannerRenderer extends Creative
{
    public ImageView imageView;
    public Bitmap bitmap;
    /**
     * Pending image load; cancelled with interruption when load() tears the renderer down.
     */
    public Future loadTask;
    public View.OnLayoutChangeListener layoutListener;

    public BannerRenderer(NAd ad, int width, int height, String markup)
    {
        super(ad, width, height, markup, null);
    }

    @Override
    public void load()
    {
        if (loadTask != null)
        {
            loadTask.cancel(true);
            loadTask = null;
        }

        if (imageView != null)
        {
            ViewGroup parent = (ViewGroup) imageView.getParent();
            if (parent != null)
                parent.removeView(imageView);

            // Clears the drawable before recycling, so the view never draws a recycled bitmap.
            imageView.setImageDrawable(null);
            imageView = null;
        }

        // show() reads adUnit._type, so adUnit must be set again before show() runs after this.
        adUnit = null;

        if (bitmap != null)
        {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void show(Activity activity)
    {
        if (adUnit._type == Placement.Types.Banner)
        {
            // Reuses an existing view, so a second show() only rebinds the bitmap and listeners.
            if (imageView == null)
                imageView = new ImageView(EvrovelPlugin._instance._context);

            imageView.setImageBitmap(bitmap);
            imageView.setOnTouchListener(new BannerTouchListener(this));
            // The layout listener is added only once the creative is ready; otherwise the image
            // appears with no layout callback.
            if (ready)
            {
                layoutListener = new BannerLayoutListener(this);
                imageView.addOnLayoutChangeListener(layoutListener);
            }
        }

        super.show(activity);
    }

    @Override
    public void destroy()
    {
        timestamp = EvrovelPlugin.Now();
        EvrovelPlugin plugin = EvrovelPlugin._instance;
        loadTask = plugin._executor.submit(new ImageLoadTask(this, markup));
    }
}
