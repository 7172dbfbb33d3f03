/*
 * Ties a WebView that loads a web creative to that creative's lifecycle. Page completion, network
 * errors and main-frame HTTP errors are reported back to the creative or its ad unit. After an
 * error the creative reference is cleared, so later callbacks do nothing. Navigations become
 * clicks on the ad unit instead of loading in the view, and the MRAID script is both injected at
 * page start and served for requests ending in mraid.js.
 */
package com.evrovel.sdk;

import android.graphics.Bitmap;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

public final class CreativeWebViewClient extends WebViewClient {
    public WebCreative creative;

    public String mraidScript;

    public CreativeWebViewClient(WebCreative creative, String mraidScript) {
        this.creative = creative;

        this.mraidScript = mraidScript;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Runs on each page start while the script is still held, and stops once it has been
        // served as mraid.js and set to null.
        if (mraidScript != null) {
            view.evaluateJavascript(mraidScript, null);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (creative != null && creative.adUnit != null) {
            // The about:blank load is ignored, so only the creative's real page reports
            // completion.
            if (!"about:blank".equals(url)) {
                // When isFinished is set the load is reported to the ad unit; otherwise only the
                // creative's load listener is notified.
                if (creative.isFinished) {
                    creative.finishLoading(null);
                } else {
                    creative.loadListener.onLoaded();
                }
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (creative != null && creative.adUnit != null) {
            creative.adUnit.OnCreativeLoadingEnd(creative, new NError(NError.Code.Network, errorCode + " " + description + " " + failingUrl));
            // Clearing the reference stops onPageFinished and clicks from acting on a creative
            // that was already reported as failed.
            creative = null;
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (creative != null && creative.adUnit != null) {
            // Subresource failures are ignored, and the creative fails only when the main document
            // returns an HTTP error.
            if (request.isForMainFrame()) {
                creative.adUnit.OnCreativeLoadingEnd(creative, new NError(NError.Code.Network, "Web response: " + errorResponse.getStatusCode()));
                creative = null;
            }
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // Authentication challenges are always cancelled instead of supplying credentials.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (creative != null && creative.adUnit != null) {
            EvrovelPlugin.NLogI("Click on custom url: " + url);
            // Returning true keeps the WebView from navigating, so the page stays loaded while the
            // ad unit handles the URL.
            creative.adUnit.OnClick(url);

            return true;
        }

        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest (WebView view, String url) {
        if (url.endsWith("ico")) {
            // answer icon requests with an empty response
            return new WebResourceResponse("image/png", "UTF-8", new ByteArrayInputStream(new byte[0]));
        }
        if (url.endsWith("mraid.js")) {
            ByteArrayInputStream data = null;
            if (mraidScript != null) {
                data = new ByteArrayInputStream(mraidScript.getBytes(StandardCharsets.UTF_8));
                // The script is handed out once, and later mraid.js requests get a response with
                // no data stream.
                mraidScript = null;
            }
            return new WebResourceResponse("text/javascript", "UTF-8", data);
        }
        return super.shouldInterceptRequest(view, url);
    }
}
