/*
 * Hosts a WebView that renders an HTML creative with an MRAID environment script placed ahead of
 * the content. The constructor locks scrolling and zoom and loads the mraid.js asset once into a
 * static cache. It then builds the environment object from the placement type, rotation and
 * creative size, wraps or patches the content, and loads it against a base URL taken from the
 * creative URL. onLayout centres the page horizontally and fires a pending banner graceful show
 * once the view has a parent. setAudioMuted mutes the music stream for non-banners and undoes only
 * a mute it made itself.
 */
package com.evrovel.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public final class MraidView extends ViewGroup
{
    public final int contentWidth;
    /**
     * Shared by every instance. It stays null if reading fails, so the next construction tries the
     * asset again.
     */
    public static String mraidScript;

    /**
     * Non-null only while this view holds a mute it applied itself.
     */
    public AudioManager audioManager;
    public NAd ad;
    public WebCreative creative;
    public WebView webView;

    public MraidView(WebCreative creative)
    {
        super(EvrovelPlugin._instance._context);

        this.creative = creative;
        this.ad = creative.adUnit;

        EvrovelPlugin plugin = EvrovelPlugin._instance;
        webView = new WebView(plugin._context);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setScrollContainer(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Snaps every scroll back to the origin, so the content stays fixed even when the page
        // tries to scroll.
        webView.setOnScrollChangeListener((v, sx, sy, csx, csy) -> webView.scrollTo(0, 0));

        if (mraidScript == null)
        {
            StringBuilder sb = new StringBuilder();
            AssetManager am = plugin._context.getAssets();
            InputStream is;
            try
            {
                is = am.open("mraid.js");
                Reader rd = new BufferedReader(new InputStreamReader(is));
                char[] buf = new char[1024];
                while (true)
                {
                    int br = rd.read(buf);
                    if (br == -1)
                        break;

                    sb.append(buf, 0, br);
                }

                mraidScript = sb.toString();
            }
            catch (IOException e)
            {
                EvrovelPlugin.NLogW("Error reading mraid.js");
            }
        }

        // Banners get the "inline" MRAID type; every other placement type gets "interstitial".
        String mraidType = this.ad._type == Placement.Types.Banner ? "inline" : "interstitial";

        // Rotation 1 or 3 is landscape; any other value is portrait. The same value is both the
        // current and the forced orientation.
        String or = creative.adUnit._rotation == 1 || creative.adUnit._rotation == 3 ? "landscape" : "portrait";
        // The environment object carries placement type, orientation and size. It is followed by a
        // window.onerror hook that posts script errors through jsb, and then by the cached
        // mraid.js text.
        String mraidEnv = "window.MRAID_ENV={version:\"3.0\",sdk:\"Nefta\",sdkVersion:\"4.4.5\",appId:\"" + plugin._info._bundleId + "\",ifa:\"\",limitAdTracking:true,coppa:false,\"_p\":{\"x\":0,\"y\":0,\"width\":" + creative.width + ",\"height\":" + creative.height
                + "},\"_t\":\"" + mraidType + "\",\"_o\":{\"locked\":true,\"orientation\":\"" + or + "\",\"forceOrientation\":\"" + or + "\"},\"sx\":" + creative.width + ",\"sy\":" + creative.height + ",\"_ox\":0,\"_oy\":0};"
                + "window.onerror = (m, u, l, c, e) => { jsb.postMessage(JSON.stringify(e))};" + mraidScript;
        // The client receives the environment script only when the creative has no inline content;
        // otherwise it gets null.
        webView.setWebViewClient(new CreativeWebViewClient(creative, creative.content == null ? mraidEnv : null));

        webView.resumeTimers();
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(false);
        settings.setUseWideViewPort(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setMediaPlaybackRequiresUserGesture(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);

        // The page reaches JsBridge under the name "jsb", which the onerror hook above also uses.
        webView.addJavascriptInterface(new JsBridge(this), "jsb");

        // Posted so the layout and redraw happen after the view is attached and measured.
        webView.post(() -> {
            webView.requestLayout();
            webView.invalidate();
        });

        // onLayout uses this width to centre the web view.
        contentWidth = creative.viewWidth;
        FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(contentWidth, creative.viewHeight, Gravity.CENTER);
        addView(webView, webViewParams);
        webView.setBackgroundColor(0);
        webView.setInitialScale(creative.initialScale);
        webView.setOnTouchListener(new AdTouchListener(this, plugin));

        String baseUrl;
        if (creative.url != null)
        {
            int paramIndex = creative.url.indexOf('?');
            int anchorIndex = creative.url.indexOf('#');
            int length = creative.url.length();
            int end = paramIndex == -1 ? length : paramIndex;
            if (anchorIndex != -1 && anchorIndex < end)
                end = anchorIndex;

            baseUrl = creative.url.substring(0, end);
        }
        else
            baseUrl = "http://ads";

        String finalHtml;
        String c = creative.content != null ? creative.content : "";
        // Content with a literal "<html>" gets the script inserted right after "</head>", and only
        // if that tag is present. Other content, including empty content, is wrapped in a full
        // page with no margin and overflow hidden.
        if (c.contains("<html>"))
            finalHtml = c.replace("</head>", "</head><script>" + mraidEnv + "</script>");
        else
            finalHtml = "<html><head></head><body style=\"overflow:hidden;margin:0\"><script>" + mraidEnv + "</script>" + c + "</body></html>";

        webView.loadDataWithBaseURL(baseUrl, finalHtml, "text/html", "UTF-8", null);
    }

    public void pingMraid()
    {
        // Runs the script in the page and ignores its result, since there is no callback.
        webView.evaluateJavascript("mraid._ex(100)", null);
    }

    public void setAudioMuted(boolean muted)
    {
        if (muted)
        {
            // Banners never touch system audio, and an already-muted stream is left alone and not
            // recorded. This keeps unmuting from undoing someone else's mute.
            if (ad._type != Placement.Types.Banner)
            {
                AudioManager am = (AudioManager) EvrovelPlugin._instance._context.getSystemService(Context.AUDIO_SERVICE);
                if (!am.isStreamMute(AudioManager.STREAM_MUSIC))
                {
                    audioManager = am;
                    am.setStreamMute(AudioManager.STREAM_MUSIC, true);
                }
            }
        }
        else 
        {
            // Restores the stream only if this view muted it. Unmuting also resumes the WebView
            // and its timers.
            if (audioManager != null)
            {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                audioManager = null;
            }

            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        if (creative != null)
        {
            if (changed)
            {
                int width = r - l;
                // Rounds half the spare width. With width 1080 and contentWidth 720, xOffset =
                // (int)(0.5 + 180) = 180, so the page spans 180 to 900. When the content is as
                // wide as the view or wider, the page fills the full width.
                int xOffset = (int)(0.5f + 0.5f * (width - contentWidth));

                webView.layout(0, 0, width, b - t);
                if (xOffset > 0)
                    webView.layout(xOffset, 0, xOffset + contentWidth, b - t);
            }

            // The flag is cleared before the callback, so a banner's graceful show fires only once
            // and only after the view has a parent.
            if (creative.gracefulShowPending && ad instanceof NBanner && getParent() != null)
            {
                creative.gracefulShowPending = false;
                ((NBanner)ad).OnGracefulShow();
            }
        }
    }
}
