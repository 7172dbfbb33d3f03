// Stand-in for the OM SDK build com.iab.omid.library.audiomob (not served): a native (script resources) or HTML (web view) session context.
package com.iab.omid.library.audiomob.adsession;

import android.webkit.WebView;

import java.util.List;

public final class AdSessionContext {
    final String description;

    private AdSessionContext(String description) {
        this.description = description;
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScriptContent,
            List<VerificationScriptResource> resources, String contentUrl, String customReferenceData) {
        if (omidJsScriptContent == null || omidJsScriptContent.isEmpty()) {
            throw new IllegalArgumentException("OM SDK JS script content is empty");
        }
        return new AdSessionContext("native " + partner.name + " " + partner.version + " " + resources);
    }

    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView, String contentUrl,
            String customReferenceData) {
        if (webView == null) {
            throw new IllegalArgumentException("WebView is null");
        }
        return new AdSessionContext("html " + partner.name + " " + partner.version);
    }
}
