/*
 * Turns touches on an ad's web view into ad clicks and records where on screen each touch lands.
 * When the creative has a click URL, the listener takes every touch itself and treats a press and
 * release that move less than 5 density-scaled units as a tap, which calls the ad's OnClick with
 * that URL. Without a click URL it only records the touch position and lets the web view handle
 * the event.
 */
package com.evrovel.sdk;

import android.view.MotionEvent;
import android.view.View;

public final class AdTouchListener implements View.OnTouchListener
{
    /**
     * Supplies the current ad, its creative and the web view whose screen position offsets the
     * touch coordinates.
     */
    public final MraidView container;
    public final EvrovelPlugin plugin;

    /**
     * Press position from ACTION_DOWN, compared against the release position to tell a tap from a
     * drag.
     */
    public float downX;
    public float downY;
    /**
     * Set on ACTION_DOWN and cleared on every ACTION_UP, so a release with no matching press never
     * clicks.
     */
    public boolean pressed;

    public AdTouchListener(MraidView container, EvrovelPlugin plugin)
    {
        this.container = container;
        this.plugin = plugin;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // With no ad attached, every touch is consumed and nothing reaches the web view.
        if (container.ad == null)
            return true;

        if (container.creative.clickUrl != null)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                {
                    downX = event.getX();
                    downY = event.getY();
                    pressed = true;
                    break;
                }
                case MotionEvent.ACTION_UP:
                {
                    if (pressed)
                    {
                        float upX = event.getX();
                        float upY = event.getY();
                        float distance = (float)Math.hypot(upX - downX, upY - downY);
                        // Divides the pixel distance by the display scale. With _scale 2, a
                        // 8-pixel move gives 4, which is a tap; a 12-pixel move gives 6, which is
                        // ignored.
                        if (distance / plugin._info._scale < 5)
                        {
                            if (container.ad._rendererActivity != null)
                            {
                                int[] loc = new int[2];
                                container.webView.getLocationOnScreen(loc);

                                // Adds the web view's on-screen origin to the view-relative touch
                                // point, so the renderer activity gets absolute screen
                                // coordinates.
                                container.ad._rendererActivity._clickX = loc[0] + upX;
                                container.ad._rendererActivity._clickY = loc[1] + upY;
                            }

                            container.ad.OnClick(container.creative.clickUrl);
                        }
                    }

                    pressed = false;
                    break;
                }
            }

            // Consumes all events, including moves, so the page never sees touches while a click
            // URL is set.
            return true;
        }

        if (container.ad._rendererActivity != null)
        {
            int[] loc = new int[2];
            container.webView.getLocationOnScreen(loc);

            container.ad._rendererActivity._clickX = loc[0] + event.getX();
            container.ad._rendererActivity._clickY = loc[1] + event.getY();
        }

        // Returning false lets the web view process the touch, so the creative's own links handle
        // the click.
        return false;
    }
}
