package com.evtavio.androidaudiomobplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import archery.clash.tournament.start.AppStart;

import com.evtavio.androidaudiomobplugin.util.VerificationType;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UserInterfaceUtilsTest {
    private static final String HTML = "<html><head><title>Ad</title></head><body>Ad</body></html>";

    private final List<String> callbacks = new ArrayList<>();

    /**
     * An 8x8 PNG in one solid color, enough to decode as a button icon.
     */
    private static byte[] icon(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private UserInterfaceUtils overlay() {
        UserInterfaceUtils ui = new UserInterfaceUtils();
        // The mute icon is empty, so the mute button gets a drawable with no bitmap instead of a
        // failure.
        ui.parseInfoAndSkipAndMuteAndUnmuteButtonIcons(icon(Color.BLUE), icon(Color.WHITE), new byte[0], icon(Color.RED));
        ui.setCallbacks(() -> callbacks.add("impression"), () -> callbacks.add("clickthrough"), () -> callbacks.add("report"),
                () -> callbacks.add("skip"), () -> callbacks.add("mute"), () -> callbacks.add("unmute"), () -> callbacks.add("failure"));
        return ui;
    }

    private static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void showsTheOverlayWithTheOmScriptAndReportsItsControls() throws Exception {
        Activity activity = AppStart.launch();
        UserInterfaceUtils ui = overlay();
        int before = content(activity).getChildCount();

        // The width 280.9 is truncated to 280 pixels.
        ui.loadWebView(HTML, VerificationType.html.ordinal(), 10, 20, 280.9f, 200, "Report");
        assertEquals(before + 1, content(activity).getChildCount());
        View container = content(activity).getChildAt(before);
        assertEquals(280, container.getLayoutParams().width);
        ViewGroup frame = (ViewGroup) ((ViewGroup) container).getChildAt(0);
        WebView webView = (WebView) frame.getChildAt(0);
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // The script goes in right after the opening head tag, and the ad's own page follows
        // unchanged.
        assertTrue(page.startsWith("<html><head><script type=\"text/javascript\">"));
        assertTrue(page.contains("omidBridge") && page.endsWith("<title>Ad</title></head><body>Ad</body></html>"));
        // Finishing the page reports the impression.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, null);

        ViewGroup topLeft = (ViewGroup) frame.getChildAt(1);
        ViewGroup topRight = (ViewGroup) frame.getChildAt(2);
        ImageButton skip = (ImageButton) topRight.getChildAt(0);
        ImageButton mute = (ImageButton) topRight.getChildAt(1);
        ViewGroup countdown = (ViewGroup) topRight.getChildAt(3);
        assertTrue(((BitmapDrawable) skip.getDrawable()).getBitmap() != null);
        assertNull(((BitmapDrawable) mute.getDrawable()).getBitmap());
        // 12.7 seconds left shows as "12", truncated.
        ui.updateCountdown(12.7f, 0.8f);
        assertEquals("12", ((TextView) countdown.getChildAt(1)).getText().toString());
        ui.showWebViewMuteButton();
        assertEquals(View.VISIBLE, mute.getVisibility());
        // Showing the mute button hides the countdown.
        assertEquals(View.GONE, countdown.getVisibility());
        ui.showSkipButton();
        skip.performClick();
        // The two top-left views together add a single report callback.
        topLeft.getChildAt(0).performClick();
        topLeft.getChildAt(1).performClick();
        // The mute button starts out muting, so its click reports mute, not unmute.
        mute.performClick();

        // Every method of this proxy returns the same Uri, so only getUrl may be called on it.
        WebResourceRequest link = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, m, args) -> Uri.parse("https://advertiser.example/offer"));
        // A link is not loaded in the WebView. It opens in a viewing activity and reports a
        // clickthrough.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://advertiser.example/offer", opened.getDataString());

        ui.disposeWebView();
        // Dispose finishes on the main looper within a second of clock time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, ((ViewGroup) container).getChildCount());
        assertNull(webView.getParent());
        // The callbacks keep the order of the actions above.
        assertEquals(List.of("impression", "skip", "report", "mute", "clickthrough"), callbacks);
    }

    @Test
    public void anAdLoadedRightAfterADisposeStays() throws Exception {
        Activity activity = AppStart.launch();
        UserInterfaceUtils ui = overlay();
        ui.loadWebView(HTML, VerificationType.audio.ordinal(), 0, 0, 100, 100, null);
        // This dispose is still pending when the next ad loads, and it must not remove that ad.
        ui.disposeWebView();
        ui.loadWebView(HTML, VerificationType.audio.ordinal(), 0, 0, 100, 100, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        View container = content(activity).getChildAt(content(activity).getChildCount() - 1);
        assertEquals(View.VISIBLE, container.getVisibility());
        WebView webView = (WebView) ((ViewGroup) ((ViewGroup) container).getChildAt(0)).getChildAt(0);
        // An audio verification loads the page unchanged, without the script.
        assertEquals(HTML, shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void emptyHtmlFailsAndThePageLoadsUnchangedWithoutHtmlVerificationOrScript() throws Exception {
        Activity activity = AppStart.launch();
        UserInterfaceUtils ui = overlay();
        int before = content(activity).getChildCount();

        // Empty HTML reports failure and adds no view.
        ui.loadWebView("", VerificationType.html.ordinal(), 0, 0, 100, 100, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of("failure"), callbacks);
        assertEquals(before, content(activity).getChildCount());

        ui.loadWebView(HTML, VerificationType.audio.ordinal(), 0, 0, 100, 100, null);
        ViewGroup frame = (ViewGroup) ((ViewGroup) content(activity).getChildAt(before)).getChildAt(0);
        assertEquals(HTML, shadowOf((WebView) frame.getChildAt(0)).getLastLoadDataWithBaseURL().data);
        // With no report text, the label reads "Report Ad".
        assertEquals("Report Ad", ((TextView) ((ViewGroup) frame.getChildAt(1)).getChildAt(1)).getText().toString());

        // an app without the script asset still shows the ad, without the script
        UnityPlayer.currentActivity = Robolectric.buildActivity(WithoutAssetsActivity.class).setup().get();
        ui = overlay();
        ui.loadWebView(HTML, VerificationType.html.ordinal(), 0, 0, 100, 100, null);
        // The new activity's content is empty, so the overlay is its first child.
        frame = (ViewGroup) ((ViewGroup) content(UnityPlayer.currentActivity).getChildAt(0)).getChildAt(0);
        assertEquals(HTML, shadowOf((WebView) frame.getChildAt(0)).getLastLoadDataWithBaseURL().data);
    }

    public static class WithoutAssetsActivity extends Activity {
        /**
         * The system assets lack the app's script file.
         */
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }
}
