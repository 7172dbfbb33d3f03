/*
 * Builds and manages one in-app web ad overlay on top of the Unity activity. The overlay is a
 * rounded container holding a WebView, a top-left info/report control, and a top-right stack of
 * countdown, skip, mute and unmute controls. loadWebView creates that view tree on first use or
 * reuses it, configures the WebView, and loads the HTML, optionally injecting the OMSDK script
 * that the constructor read from assets. The WebViewClient then reports page finish, main-frame
 * errors and external link clicks through static Runnable callbacks registered with setCallbacks.
 * The show methods, updateCountdown and disposeWebView change visibility or tear the overlay down
 * on the UI thread; disposal hides at once and destroys one second later, unless a following
 * loadWebView cancels the delay and removes synchronously.
 */
package com.evtavio.androidaudiomobplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavio.androidaudiomobplugin.util.AdSessionFactory;
import com.evtavio.androidaudiomobplugin.util.VerificationType;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.Executor;

/**
 * Each instance holds at most one overlay at a time through currentMainContainer, but the callback
 * fields are static, so every instance fires whatever the latest setCallbacks call stored.
 */
public class UserInterfaceUtils {
    private Button reportAdButton;
    private LinearLayout currentMainContainer;
    private WebView currentWebView;
    private ImageButton infoButton;
    /**
     * Icon bitmaps stay null until parseInfoAndSkipAndMuteAndUnmuteButtonIcons runs; a null icon
     * leaves its button without an image, because buttons read these fields only when they are
     * built.
     */
    private Bitmap infoButtonIcon = null;
    private ImageButton muteButton;

    private ImageButton skipButton;
    private Bitmap skipButtonIcon = null;
    private Bitmap muteButtonIcon = null;
    private Bitmap unmuteButtonIcon = null;
    private LinearLayout topLeftLayout;
    private FrameLayout topRightLayout;
    private FrameLayout countdownLayout;
    private ProgressBar adProgressBar;
    private CircularProgressBarDrawable progressBarDrawable;
    private TextView countdownText;
    private ImageButton unmuteButton;
    private String reportAdButtonText;
    /**
     * Starts at -1 so the first positive whole-second value passed to updateCountdown always
     * differs and is applied; the countdown text shows this value until then.
     */
    private int lastTimeRemainingValue = -1;
    /**
     * Initial progress given to a newly built progress bar, out of a maximum of 100, so a fresh
     * ring starts full.
     */
    private int lastPercentageRemainingValue = 100;

    /**
     * The method reference binds UnityPlayer.currentActivity when the instance is constructed, so
     * callbacks are posted to that activity's UI thread even if the current activity changes
     * later.
     */
    private final Executor runnablesExecutor = UnityPlayer.currentActivity::runOnUiThread;
    /**
     * Static, so the callbacks are shared by all instances; each use checks for null and skips a
     * callback that was never set.
     */
    private static Runnable webViewImpressionCallback;
    private static Runnable webViewClickthroughCallback;
    private static Runnable webViewReportAdCallback;
    private static Runnable webViewSkipButtonCallback;
    private static Runnable webViewMuteButtonCallback;
    private static Runnable webViewUnmuteButtonCallback;
    private static Runnable webViewFailureCallback;

    /**
     * An empty value means injection is skipped; it is filled once, in the constructor, and never
     * reloaded.
     */
    private String omsdkScriptContent = "";

    /**
     * Bound to the main looper, so the delayed removal runs on the same thread as the
     * runOnUiThread blocks that read and write webViewRemovalPending.
     */
    private final Handler removalHandler = new Handler(Looper.getMainLooper());
    /**
     * True between disposeWebView scheduling the delayed removal and that removal running or
     * loadWebView cancelling it.
     */
    private boolean webViewRemovalPending = false;
    /**
     * Clears the pending flag before removing, so a loadWebView that runs afterwards does not try
     * to cancel and remove a second time.
     */
    private final Runnable removeWebViewRunnable = () -> {
        webViewRemovalPending = false;
        removeWebView();
    };

    public UserInterfaceUtils() {
        // Reads the script before any overlay is built, so every later loadWebView can inject it
        // without touching assets again.
        loadOmsdkScript();
    }

    private void assignWebViewSettings() {
        // Needed because loadWebView calls this after the container exists; without a WebView
        // there is nothing to configure.
        if (currentWebView == null) return;
        
        currentWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        currentWebView.getSettings().setJavaScriptEnabled(true);
        currentWebView.getSettings().setDomStorageEnabled(false);
        // A plain client is set here and replaced by setWebViewClientOverrides, which therefore
        // has to run after this method or its overrides would be lost.
        currentWebView.setWebViewClient(new WebViewClient());
        currentWebView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        currentWebView.getSettings().setSupportZoom(false);
        currentWebView.getSettings().setAllowContentAccess(false);
        currentWebView.getSettings().setAllowFileAccess(false);
        currentWebView.getSettings().setBuiltInZoomControls(false);
        currentWebView.getSettings().setDisplayZoomControls(false);
        currentWebView.setInitialScale(100);
        currentWebView.getSettings().setUseWideViewPort(true);
        currentWebView.getSettings().setTextZoom(100);
        // Returning true only for ACTION_MOVE consumes drag gestures so the page cannot be
        // scrolled, while taps still reach the page and its links.
        currentWebView.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_MOVE);
    }

    private Bitmap convertByteArrayToBitmap(byte[] data) {
        // Null or empty input returns null without decoding; BitmapFactory also returns null for
        // bytes it cannot decode, and that case is not logged.
        if (data != null && data.length != 0) {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }

        Log.e("Evtavio", "Invalid byte array for bitmap conversion");
        return null;
    }

    private FrameLayout createContentFrame() {
        FrameLayout frameLayout = new FrameLayout(UnityPlayer.currentActivity);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Add order sets drawing order: the WebView sits at the bottom and both control containers
        // are drawn above it, so the controls stay visible over the page.
        frameLayout.addView(createWebView());
        frameLayout.addView(createTopLeftInterfaceContainer());
        frameLayout.addView(createTopRightInterfaceContainer());

        return frameLayout;
    }

    private FrameLayout createCountdownContainer() {
        FrameLayout countdownContainer = new FrameLayout(UnityPlayer.currentActivity);
        // A 28 dp square that holds the progress ring and the number text, so the two overlap.
        FrameLayout.LayoutParams containterLayoutParams = new FrameLayout.LayoutParams(
                dpToPixels(28), dpToPixels(28));
        countdownContainer.setLayoutParams(containterLayoutParams);

        // Kept in fields because updateCountdown updates these exact views; they are replaced each
        // time a new container is built.
        adProgressBar = createProgressBar();
        countdownContainer.addView(adProgressBar);
        countdownText = createCountdownText();
        countdownContainer.addView(countdownText);

        countdownContainer.setClickable(false);
        return countdownContainer;
    }

    private TextView createCountdownText() {
        TextView countdownText = new TextView(UnityPlayer.currentActivity);
        FrameLayout.LayoutParams countdownTextLayoutParams = new FrameLayout.LayoutParams(
                dpToPixels(40), dpToPixels(40));
        countdownTextLayoutParams.gravity = Gravity.CENTER;
        countdownText.setLayoutParams(countdownTextLayoutParams);
        // Shows lastTimeRemainingValue, so a rebuilt countdown starts from the last value recorded
        // by updateCountdown.
        countdownText.setText(lastTimeRemainingValue + "");
        countdownText.setTextColor(Color.WHITE);
        countdownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        countdownText.setGravity(Gravity.CENTER);
        countdownText.setFocusable(false);

        return countdownText;
    }

    private ImageButton createInfoButton() {
        ImageButton infoButton = new ImageButton(UnityPlayer.currentActivity);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                dpToPixels(18), dpToPixels(18));
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        infoButton.setLayoutParams(buttonLayoutParams);
        infoButton.setScaleType(ImageView.ScaleType.FIT_START);
        infoButton.setPadding(0, 0, 0, 0);
        infoButton.setCropToPadding(false);
        infoButton.setBackground(null);
        // The icon is read once here; calling the icon parser after the overlay is built does not
        // change existing buttons.
        infoButton.setImageBitmap(infoButtonIcon);
        infoButton.setAdjustViewBounds(true);
        infoButton.setClickable(true);
        infoButton.setFocusable(true);

        return infoButton;
    }

    private LinearLayout createLayoutView() {
        LinearLayout linearLayout = new LinearLayout(UnityPlayer.currentActivity);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // Light gray rectangle with 5 dp rounded corners that sits behind the web content.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(Color.LTGRAY);
        shape.setCornerRadius(dpToPixels(5));

        linearLayout.setBackground(shape);
        linearLayout.addView(createContentFrame());

        return linearLayout;
    }

    private ImageButton createMuteButton() {
        ImageButton muteButton = new ImageButton(UnityPlayer.currentActivity);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                dpToPixels(25), dpToPixels(25));
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        muteButton.setLayoutParams(buttonLayoutParams);
        muteButton.setPadding(0, 0, 0, 0);
        muteButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        muteButton.setBackground(null);
        muteButton.setImageBitmap(muteButtonIcon);
        // Hidden at creation; only showWebViewMuteButton makes it visible.
        muteButton.setVisibility(View.GONE);

        return muteButton;
    }

    private ProgressBar createProgressBar() {
        // The horizontal style gives a determinate bar with a numeric range, whose track is then
        // drawn by the circular drawable below.
        ProgressBar progressBar = new ProgressBar(UnityPlayer.currentActivity, null, android.R.attr.progressBarStyleHorizontal);
        FrameLayout.LayoutParams progressBarLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        progressBar.setLayoutParams(progressBarLayoutParams);
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);
        // Range 0 to 100; updateCountdown scales its fraction into this range.
        progressBar.setProgress(lastPercentageRemainingValue);

        OvalShape circularShape = new OvalShape();
        ShapeDrawable circularBackground = new ShapeDrawable(circularShape);
        circularBackground.getPaint().setColor(Color.BLACK);
        progressBar.setBackground(circularBackground);

        // Stored because updateCountdown passes the raw fraction to this drawable as well as
        // setting the bar's integer progress.
        progressBarDrawable = new CircularProgressBarDrawable();
        progressBar.setProgressDrawable(progressBarDrawable);

        return progressBar;
    }

    private Button createReportAdButton() {
        Button reportAdButton = new Button(UnityPlayer.currentActivity);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, dpToPixels(10));
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        buttonLayoutParams.addRule(RelativeLayout.BELOW, 0);
        reportAdButton.setLayoutParams(buttonLayoutParams);

        reportAdButton.setBackgroundColor(Color.BLACK);
        reportAdButton.setTextColor(Color.WHITE);
        reportAdButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 6);
        // Falls back to "Report Ad" when loadWebView passed null or an empty string.
        reportAdButton.setText(reportAdButtonText != null && !reportAdButtonText.isEmpty() ? reportAdButtonText : "Report Ad");
        reportAdButton.setAllCaps(false);
        reportAdButton.setClickable(true);
        reportAdButton.setFocusable(true);
        reportAdButton.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        reportAdButton.setMinWidth(0);
        reportAdButton.setMinimumWidth(0);
        reportAdButton.setPadding(dpToPixels(1), 0, dpToPixels(1), 0);

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(Color.BLACK);
        shape.setCornerRadius(dpToPixels(2));
        reportAdButton.setBackground(shape);

        // Hidden until the info button is tapped; the two then swap visibility (see
        // setButtonInteractionListeners).
        reportAdButton.setVisibility(View.GONE);
        return reportAdButton;
    }

    private ImageButton createSkipButton() {
        ImageButton skipButton = new ImageButton(UnityPlayer.currentActivity);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                dpToPixels(25), dpToPixels(25));
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        skipButton.setLayoutParams(buttonLayoutParams);
        skipButton.setPadding(0, 0, 0, 0);
        skipButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        skipButton.setBackground(null);
        skipButton.setImageBitmap(skipButtonIcon);
        skipButton.setVisibility(View.GONE);

        return skipButton;
    }

    private LinearLayout createTopLeftInterfaceContainer() {
        topLeftLayout = new LinearLayout(UnityPlayer.currentActivity);
        FrameLayout.LayoutParams topLeftLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topLeftLayoutParams.gravity = Gravity.TOP | Gravity.START;
        topLeftLayout.setLayoutParams(topLeftLayoutParams);
        topLeftLayout.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, not converted through dpToPixels, so its visual size varies
        // with screen density.
        topLeftLayout.setPadding(10, 10, 0, 0);

        infoButton = createInfoButton();
        topLeftLayout.addView(infoButton);

        reportAdButton = createReportAdButton();
        topLeftLayout.addView(reportAdButton);

        return topLeftLayout;
    }

    private FrameLayout createTopRightInterfaceContainer() {
        topRightLayout = new FrameLayout(UnityPlayer.currentActivity);
        FrameLayout.LayoutParams topRightLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topRightLayoutParams.gravity = Gravity.TOP | Gravity.END;
        topRightLayout.setLayoutParams(topRightLayoutParams);
        topRightLayout.setPadding(0, 7, 7, 0);

        // Children of a FrameLayout overlap in the same corner, so visibility alone decides
        // whether the countdown, skip, mute or unmute control shows.
        skipButton = createSkipButton();
        topRightLayout.addView(skipButton);

        muteButton = createMuteButton();
        topRightLayout.addView(muteButton);

        unmuteButton = createUnmuteButton();
        topRightLayout.addView(unmuteButton);

        // Added last, so it is drawn on top, and it is the only top-right child that is visible by
        // default.
        countdownLayout = createCountdownContainer();
        topRightLayout.addView(countdownLayout);

        return topRightLayout;
    }

    private ImageButton createUnmuteButton() {
        ImageButton unmuteButton = new ImageButton(UnityPlayer.currentActivity);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                dpToPixels(25), dpToPixels(25));
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        unmuteButton.setLayoutParams(buttonLayoutParams);
        unmuteButton.setPadding(0, 0, 0, 0);
        unmuteButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        unmuteButton.setBackground(null);
        unmuteButton.setImageBitmap(unmuteButtonIcon);
        unmuteButton.setVisibility(View.GONE);

        return unmuteButton;
    }

    private WebView createWebView() {
        WebView webView = new WebView(UnityPlayer.currentActivity);
        webView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.setFocusable(true);
        webView.requestFocus(View.FOCUS_DOWN);
        // Recorded here so the rest of the class, and later AdSessionFactory, work on the WebView
        // that is actually in the tree.
        currentWebView = webView;

        return webView;
    }

    /**
     * Converts density-independent pixels to pixels and rounds to the nearest pixel; for example
     * 25 dp at density 2.75 is 68.75, which becomes 69.
     */
    private int dpToPixels(int dp) {
        float density = UnityPlayer.currentActivity.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    private void handleWebViewFailure() {
        // Schedules disposal first, then notifies, so the failure callback runs with the overlay
        // already hidden or queued for removal.
        disposeWebView();
        if (webViewFailureCallback == null) return;
        runnablesExecutor.execute(webViewFailureCallback);
    }

    /**
     * Injects the OMSDK script into the HTML content.
     * Uses ScriptInjector for the actual injection logic.
     * 
     * @param htmlContent The original HTML content
     * @return HTML content with OMSDK script injected, or original content if injection fails
     */
    private String injectOmsdkScript(String htmlContent) {
        try {
            // Happens when assets could not be read in the constructor; the page then loads
            // without the script.
            if (omsdkScriptContent.isEmpty()) {
                Log.w("Evtavio", "OMSDK script content is empty, skipping injection");
                return htmlContent;
            }
            
            String injectedHtml = ScriptInjector.injectScriptContentIntoHtml(omsdkScriptContent, htmlContent);
            Log.i("Evtavio", "OMSDK script injected into HTML");
            return injectedHtml;
        } catch (IllegalArgumentException | IllegalStateException e) {
            Log.e("Evtavio", "Failed to inject OMSDK script: " + e.getMessage());
            // Return original HTML if injection fails
            return htmlContent;
        }
    }

    /**
     * Loads the OMSDK script from assets.
     * Uses ScriptInjector for the actual loading logic.
     * This method is called from the constructor.
     */
    private void loadOmsdkScript() {
        try {
            Activity activity = UnityPlayer.currentActivity;
            // Without an activity the assets cannot be reached, so the script stays empty and
            // injection is skipped later.
            if (activity == null) {
                return;
            }
            
            omsdkScriptContent = ScriptInjector.loadScriptFromAssets(activity, "omsdk/omsdk-v1.js");
            
            if (!omsdkScriptContent.isEmpty()) {
                Log.i("Evtavio", "OMSDK script loaded successfully");
            } else {
                Log.w("Evtavio", "OMSDK script is empty or failed to load");
            }
        } catch (Exception e) {
            Log.e("Evtavio", "Failed to load OMSDK script: " + e.getMessage());
        }
    }

    private void performClickthrough(WebView view, String clickthroughUrl){
        try {
            // The callback is queued before the external activity starts, so it still fires when
            // startActivity then fails.
            if (webViewClickthroughCallback != null) {
                runnablesExecutor.execute(webViewClickthroughCallback);
            }

            Context context = view.getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickthroughUrl));
            // Opens the URL in whatever app handles ACTION_VIEW; failure, for example no handler,
            // is only logged.
            context.startActivity(intent);

        } catch (Exception e) {
            Log.i("Evtavio", "Failed to perform clickthrough: " + e.getMessage());
        }

    }

    private void removeWebView(){
        try {
            // Without a container there is nothing to remove, so a second scheduled removal after
            // the first is a no-op.
            if (currentMainContainer == null) return;

            if (currentWebView != null) {
                // Steps go from stopping activity to releasing it: stop loading, pause, clear
                // history and cache, blank the page, then pause timers before detaching and
                // destroying.
                currentWebView.setVisibility(View.INVISIBLE);

                currentWebView.stopLoading();
                currentWebView.onPause();
                currentWebView.clearHistory();
                currentWebView.clearCache(true);
                currentWebView.loadUrl("about:blank");
                // pauseTimers is process-wide for all WebViews, which is why loadWebView calls
                // resumeTimers before loading again.
                currentWebView.pauseTimers();

                ViewGroup parent = (ViewGroup) currentWebView.getParent();
                // The WebView is detached from its parent before destroy, which WebView requires
                // to be called on a view no longer in the hierarchy.
                if (parent != null){
                    parent.removeView(currentWebView);
                }

                currentWebView.destroy();
                currentWebView = null;
            }

            // Clearing and nulling the container forces the next loadWebView to build a fresh tree
            // and add it to the activity again.
            currentMainContainer.removeAllViews();
            currentMainContainer.setVisibility(View.GONE);
            currentMainContainer = null;
        } catch (Exception e) {
            Log.i("Evtavio", "Failed to dispose of web view: " + e.getMessage());
        }
    }

    private void setButtonInteractionListeners(){
        if (infoButton != null) {
            // The info button and report button toggle: tapping info swaps to the report button,
            // and tapping report swaps back after firing its callback.
            infoButton.setOnClickListener(v -> {
                infoButton.setVisibility(View.GONE);
                reportAdButton.setVisibility(View.VISIBLE);
            });
        }

        if (reportAdButton != null) {
            reportAdButton.setOnClickListener(v -> {
                if (webViewReportAdCallback != null) {
                    runnablesExecutor.execute(webViewReportAdCallback);
                }
                reportAdButton.setVisibility(View.GONE);
                infoButton.setVisibility(View.VISIBLE);
            });
        }

        if (skipButton != null) {
            // Skip, mute and unmute only forward to their callbacks; which of them is visible is
            // changed by the show methods, not here.
            skipButton.setOnClickListener(v -> {
                if (webViewSkipButtonCallback != null) {
                    runnablesExecutor.execute(webViewSkipButtonCallback);
                }
            });
        }

        if (muteButton != null) {
            muteButton.setOnClickListener(v -> {
                if (webViewMuteButtonCallback != null) {
                    runnablesExecutor.execute(webViewMuteButtonCallback);
                }
            });
        }

        if (unmuteButton != null) {
            unmuteButton.setOnClickListener(v -> {
                if (webViewUnmuteButtonCallback != null) {
                    runnablesExecutor.execute(webViewUnmuteButtonCallback);
                }
            });
        }
    }

    private void setWebViewClientOverrides(){
        // Replaces the plain client from assignWebViewSettings; it is installed on every load
        // because a rebuilt WebView starts without it.
        currentWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The impression callback fires on every onPageFinished, including the about:blank
                // load made during removal if that runs while this client is attached.
                if (webViewImpressionCallback == null) return;
                runnablesExecutor.execute(webViewImpressionCallback);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Subresource failures such as a missing image are ignored; only a failed main
                // document disposes the overlay.
                if (!request.isForMainFrame()) return;
                handleWebViewFailure();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (!request.isForMainFrame()) return;
                handleWebViewFailure();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Any URL starting with "http", so https too, leaves the WebView for an external
                // app; returning true stops the WebView from navigating itself.
                if (url.startsWith("http")) {
                    performClickthrough(view, url);
                    return true;
                }

                // Returning false lets the WebView load non-http URLs in place.
                return false;
            }
        });
    }

    public void disposeWebView() {
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            if (currentWebView != null) {
                // Hides at once so the ad disappears before the delayed destroy; the container is
                // left in the tree until removeWebView runs.
                currentMainContainer.setVisibility(View.INVISIBLE);
            }
            webViewRemovalPending = true;
            // Each call posts another removal one second out; removeCallbacks in loadWebView
            // cancels every queued instance of this runnable.
            removalHandler.postDelayed(removeWebViewRunnable, 1000);        });
    }

    public void loadWebView(String htmlContent, int verificationType, float posOffsetX, float posOffsetY, float width,
                            float height, String reportAdBtnText) {
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            try {
                // A removal still waiting from disposeWebView is cancelled and done right now, so
                // the delayed removal cannot later tear down the overlay that this call creates.
                if (webViewRemovalPending) {
                    removalHandler.removeCallbacks(removeWebViewRunnable);
                    webViewRemovalPending = false;
                    removeWebView();
                }
                // Empty content counts as a failure: the overlay is disposed and the failure
                // callback runs; null content throws here and is only logged by the catch below.
                if (htmlContent.isEmpty()) {
                    handleWebViewFailure();
                    return;
                }
                // Must be set before createLayoutView, because the report button reads this text
                // only when it is created.
                reportAdButtonText = reportAdBtnText;
                if (currentMainContainer == null) {
                    currentMainContainer = createLayoutView();
                    // Listeners are attached only when a new tree is built; a reused tree keeps
                    // the listeners from its first build.
                    setButtonInteractionListeners();

                    // Size and offsets are truncated to whole pixels, for example 320.8 wide
                    // becomes 320, and the margins place the overlay from the top-left of the
                    // activity content.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) width, (int) height);
                    layoutParams.setMargins((int) posOffsetX, (int) posOffsetY, 0, 0);

                    // Adds the overlay above the activity's existing content rather than replacing
                    // it.
                    UnityPlayer.currentActivity.addContentView(currentMainContainer, layoutParams);
                } else {
                    // A reused overlay returns to its starting state: controls hidden and the
                    // countdown visible.
                    skipButton.setVisibility(View.GONE);
                    muteButton.setVisibility(View.GONE);
                    unmuteButton.setVisibility(View.GONE);
                    countdownLayout.setVisibility(View.VISIBLE);
                }

                assignWebViewSettings();
                // Undoes the process-wide pauseTimers from an earlier removal; without it, page
                // timers could stay frozen.
                currentWebView.resumeTimers();
                setWebViewClientOverrides();

                // Only the verification type matching VerificationType.html by ordinal gets the
                // script injected; every other value loads the HTML unchanged.
                if (verificationType == VerificationType.html.ordinal()) {
                    String modifiedHtmlContent = injectOmsdkScript(htmlContent);
                    // A null result from the injector is treated like any load failure.
                    if (modifiedHtmlContent != null) {
                        currentWebView.loadDataWithBaseURL(null, modifiedHtmlContent, "text/html", "UTF-8", null);
                    } else {
                        handleWebViewFailure();
                        return;
                    }
                }
                else {
                    currentWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
                }
                // The WebView and both control containers are handed over after loading starts; an
                // exception from this call is logged like any other load failure.
                AdSessionFactory.setCurrentWebView(currentWebView, topRightLayout, topLeftLayout);
            } catch (Exception e) {
                Log.i("Evtavio", "Failed to create and load web view: " + e.getMessage());
            }
        });
    }

    public void parseInfoAndSkipAndMuteAndUnmuteButtonIcons(byte[] infoDrawableData, byte[] skipDrawableData,
                                                            byte[] muteDrawableData, byte[] unmuteDrawableData) {
        try {
            // Each icon decodes on its own; one bad array yields a null icon without affecting the
            // others.
            infoButtonIcon = convertByteArrayToBitmap(infoDrawableData);
            skipButtonIcon = convertByteArrayToBitmap(skipDrawableData);
            muteButtonIcon = convertByteArrayToBitmap(muteDrawableData);
            unmuteButtonIcon = convertByteArrayToBitmap(unmuteDrawableData);
        } catch (Exception e) {
            Log.i("Evtavio", "Failed to parse button byte arrays natively: " + e.getMessage());
        }
    }

    public void setCallbacks(Runnable triggerWebViewImpressionCallback, Runnable triggerWebViewClickthroughCallback,
                             Runnable triggerWebViewReportAdCallback, Runnable triggerWebViewSkipButtonCallback,
                             Runnable triggerMuteButtonCallback, Runnable triggerUnmuteButtonCallback,
                             Runnable triggerWebViewFailureCallback) {
        // Each call replaces every stored callback, including with null, which disables that
        // callback.
        webViewImpressionCallback = triggerWebViewImpressionCallback;
        webViewClickthroughCallback = triggerWebViewClickthroughCallback;
        webViewReportAdCallback = triggerWebViewReportAdCallback;
        webViewSkipButtonCallback = triggerWebViewSkipButtonCallback;
        webViewMuteButtonCallback = triggerMuteButtonCallback;
        webViewUnmuteButtonCallback = triggerUnmuteButtonCallback;
        webViewFailureCallback = triggerWebViewFailureCallback;
    }

    public void showSkipButton() {
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            try {
                // The skip button takes the countdown's place in the top-right corner; before any
                // overlay exists the fields are null and the exception is only logged.
                countdownLayout.setVisibility(View.GONE);
                skipButton.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Log.i("Evtavio", "Failed to enable skip button: " + e.getMessage());
            }
        });
    }

    public void showWebViewMuteButton() {
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            try {
                countdownLayout.setVisibility(View.GONE);
                // Mute and unmute are kept mutually exclusive, and either one also hides the
                // countdown.
                muteButton.setVisibility(View.VISIBLE);
                unmuteButton.setVisibility(View.GONE);
            } catch (Exception e) {
                Log.i("Evtavio", "Failed to enable mute button: " + e.getMessage());
            }
        });
    }

    public void showWebViewUnmuteButton() {
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            try {
                countdownLayout.setVisibility(View.GONE);
                muteButton.setVisibility(View.GONE);
                unmuteButton.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Log.i("Evtavio", "Failed to enable unmute button: " + e.getMessage());
            }
        });
    }

    public void updateCountdown(float timeRemaining, float percentageRemaining) {
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            try {
                // Guards against updates that arrive before the first overlay is built.
                if (adProgressBar == null || countdownText == null) return;

                // The cast truncates toward zero, so 4.7 seconds shows as 4 and anything below 1.0
                // gives 0 and hides the countdown.
                int timeRemainingRounded = (int)timeRemaining;
                if (timeRemainingRounded <= 0) {
                    countdownLayout.setVisibility(View.GONE);
                    return;
                }

                // Skips redraws within the same whole second; for example 4.9 and then 4.2 both
                // give 4, so only the first of them is applied.
                if (timeRemainingRounded == lastTimeRemainingValue) return;

                // percentageRemaining is scaled as a 0 to 1 fraction: 0.47 becomes progress 47 on
                // the bar, while the drawable receives 0.47 directly.
                adProgressBar.setProgress((int)(percentageRemaining * 100));
                progressBarDrawable.setProgress(percentageRemaining);
                countdownText.setText(String.valueOf(timeRemainingRounded));
                lastTimeRemainingValue = timeRemainingRounded;
                lastPercentageRemainingValue = (int)percentageRemaining;
            } catch (Exception e){
                Log.i("Evtavio", "Failed to update countdown: " + e.getMessage());
            }
        });
    }
}
