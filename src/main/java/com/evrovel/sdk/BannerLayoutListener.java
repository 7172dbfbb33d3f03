/*
 * Waits for the banner's image view to be laid out while visible, then detaches itself, clears the
 * banner's ready flag and tells its ad unit to show.
 */
package com.evrovel.sdk;

import android.view.View;

public final class BannerLayoutListener implements View.OnLayoutChangeListener {
    public final BannerRenderer banner;

    public BannerLayoutListener(BannerRenderer banner) {
        this.banner = banner;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (view.getVisibility() == View.VISIBLE && banner.adUnit != null) {
            // Removing itself first means later layout passes no longer trigger a show, and the
            // banner's stored reference is cleared to match.
            banner.imageView.removeOnLayoutChangeListener(banner.layoutListener);
            banner.layoutListener = null;

            banner.ready = false;
            ((NBanner) banner.adUnit).OnGracefulShow();
        }
    }
}
