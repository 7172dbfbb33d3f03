package com.evrovel.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The fullscreen host of interstitial and rewarded creatives, with a close zone at the top right.
 * It takes the creative that EvrovelPlugin.ShowFullscreen left pending; the ad's next creatives
 * come through SetCreative.
 */
public class CreativeRenderer extends Activity
{
    public float _clickX;
    public float _clickY;
    public int _width;
    public int _height;
    /** display cutout insets */
    public Rect _safeArea = new Rect();
    public ViewGroup.MarginLayoutParams _closeZoneLayout;

    NAd _ad;
    Creative _creative;
    FrameLayout _layout;
    View _closeZone;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without a pending creative with an ad unit, the activity finishes at once instead of
        // showing an empty screen.
        EvrovelPlugin plugin = EvrovelPlugin._instance;
        Creative creative = plugin != null ? plugin._pendingRenderCreative : null;
        if (creative == null || creative.adUnit == null)
        {
            finish();
            return;
        }
        // Cleared so a later launch cannot show the same creative again.
        plugin._pendingRenderCreative = null;
        _ad = creative.adUnit;
        _ad._rendererActivity = this;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        _width = metrics.widthPixels;
        _height = metrics.heightPixels;

        _layout = new FrameLayout(this);
        _layout.setBackgroundColor(Color.BLACK);
        setContentView(_layout);

        float scale = plugin._info._scale;
        // A 32-unit square with 10-unit margins: at scale 2.5 it is 80 px, 25 px from the corner.
        int size = Math.round(32 * scale);
        FrameLayout.LayoutParams closeLayout = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
        closeLayout.rightMargin = Math.round(10 * scale);
        closeLayout.topMargin = Math.round(10 * scale);
        _closeZoneLayout = closeLayout;

        TextView close = new TextView(this);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(v -> OnCloseClick());
        _closeZone = close;

        SetCreative(creative);
    }

    public void SetCreative(Creative creative)
    {
        _creative = creative;
        // This also removes the close zone, which is added back last so it stays above the
        // creative.
        _layout.removeAllViews();

        View view = null;
        if (creative instanceof WebCreative)
        {
            view = ((WebCreative) creative).view;
        }
        else if (creative instanceof VideoCreative)
        {
            view = ((VideoCreative) creative).view;
        }
        else if (creative instanceof BannerRenderer)
        {
            BannerRenderer banner = (BannerRenderer) creative;
            // The image view is made once per banner, so later calls reuse it and its touch
            // listener.
            if (banner.imageView == null)
            {
                banner.imageView = new ImageView(this);
                banner.imageView.setImageBitmap(banner.bitmap);
                banner.imageView.setOnTouchListener(new BannerTouchListener(banner));
            }
            view = banner.imageView;
        }

        if (view != null)
        {
            ViewGroup parent = (ViewGroup) view.getParent();
            // A view may have only one parent, and addView throws while it is still in another
            // layout.
            if (parent != null)
            {
                parent.removeView(view);
            }
            _layout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        _layout.addView(_closeZone, _closeZoneLayout);
    }

    void OnCloseClick()
    {
        // Close is ignored while the ad blocks it; otherwise it moves to the next creative rather
        // than finishing.
        if (_ad != null && !_ad.IsCloseBlocked())
        {
            _ad._isControlClicked = true;
            _ad.NextCreative();
        }
    }

    @Override
    public void onBackPressed()
    {
        // super is not called, so back never closes the activity directly.
        OnCloseClick();
    }

    public void Finish()
    {
        // Cleared first, so onDestroy leaves the ad's renderer reference alone.
        _ad = null;
        finish();
    }

    @Override
    protected void onDestroy()
    {
        // Only a reference to this activity is cleared, so a newer renderer stays registered.
        if (_ad != null && _ad._rendererActivity == this)
        {
            _ad._rendererActivity = null;
        }
        super.onDestroy();
    }
}
