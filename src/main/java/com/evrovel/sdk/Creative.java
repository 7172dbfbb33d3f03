/*
 * Base for loaded ad content, holding size, markup, click URL and tracker lists, while subclasses
 * supply load and destroy. Showing hands a non-banner creative to the ad unit's renderer, or to
 * the plugin's fullscreen path when there is no renderer, then queues each impression URL on the
 * REST executor. Subclasses report their load result through finishLoading, which records success
 * and notifies the ad unit.
 */
package com.evrovel.sdk;

import android.app.Activity;

import java.util.ArrayList;

public abstract class Creative {

    public enum ClickSource {
        Creative,
        StoreBanner,
        Control,
        Auto
    }

    public int width;
    public int height;
    public String markup;
    public long timestamp;

    public String clickUrl;
    /** click-through URL given by the VAST (ClickThrough, CompanionClickThrough, NonLinearClickThrough) */
    public String button;
    public ArrayList impressionUrls = new ArrayList();
    public ArrayList clickTrackers = new ArrayList();

    public NAd adUnit;

    public boolean isSuccess;
    public String content;

    public boolean ready;

    public int maxShows;
    public int maxClicks;
    public int retryCount;
    public int maxRequests;

    public Creative(NAd adUnit, int width, int height, String markup, String clickUrl) {
        this.adUnit = adUnit;

        // Each limit starts at one, and subclasses or callers may raise them after construction.
        maxShows = 1;
        maxClicks = 1;
        maxRequests = 1;

        this.width = width;
        this.height = height;
        this.markup = markup;
        this.clickUrl = clickUrl;
    }

    public abstract void load();

    public void show(Activity activity) {
        // Banners are not routed to a renderer here, so only the impression step below applies to
        // them.
        if (adUnit._type != Placement.Types.Banner) {
            // pass reference to the renderer, so it knows what creative it needs to render
            CreativeRenderer rendererActivity = adUnit._rendererActivity;
            if (rendererActivity != null) {
                rendererActivity.SetCreative(this);
            } else {
                EvrovelPlugin._instance.ShowFullscreen(activity, this);
            }
        }

        EvrovelPlugin.NLogI("Creative Show");
        // fire the impression trackers only once
        if (impressionUrls != null) {
            for (Object impressionUrl : impressionUrls) {
                final String url = (String) impressionUrl;
                RestHelper restHelper = EvrovelPlugin._instance._restHelper;
                restHelper.executor.execute(new RestRequestTask(restHelper, url));
            }
            // Setting the list to null makes later show calls skip this loop, so impressions are
            // fired on the first show only.
            impressionUrls = null;
        }
    }

    public void setActive(boolean isActive) {
    }

    public abstract void destroy();

    public final void finishLoading(NError error) {
        // A null error counts as success, and the ad unit receives the same error value to act on.
        isSuccess = (error == null);
        adUnit.OnCreativeLoadingEnd(this, error);
    }
}
