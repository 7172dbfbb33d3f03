package com.evtavio.androidaudiomobplugin.util;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evtavio.androidaudiomobplugin.ScriptInjector;
import com.evtavio.androidaudiomobplugin.om.OpenMeasurement;
import com.iab.omid.library.audiomob.adsession.AdSession;
import com.iab.omid.library.audiomob.adsession.AdSessionConfiguration;
import com.iab.omid.library.audiomob.adsession.AdSessionContext;
import com.iab.omid.library.audiomob.adsession.CreativeType;
import com.iab.omid.library.audiomob.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.audiomob.adsession.ImpressionType;
import com.iab.omid.library.audiomob.adsession.Owner;
import com.iab.omid.library.audiomob.adsession.Partner;
import com.iab.omid.library.audiomob.adsession.VerificationScriptResource;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Creates the OM ad sessions: native sessions for audio ads, web display sessions for the current
 * web view overlay.
 */
public class AdSessionFactory
{
    /**
     * Set by UserInterfaceUtils each time it loads a web view, so a web display session measures
     * the overlay that was loaded last.
     */
    private static WebView currentWebView;
    /**
     * All three are static, so the last overlay loaded wins. They are null until setCurrentWebView
     * runs.
     */
    private static FrameLayout currentTopRightLayout;
    private static LinearLayout currentTopLeftLayout;

    public static void setCurrentWebView(WebView webView, FrameLayout topRightLayout, LinearLayout topLeftLayout)
    {
        currentWebView = webView;
        currentTopRightLayout = topRightLayout;
        currentTopLeftLayout = topLeftLayout;
    }

    /**
     * The audio ad has no view of its own, so the Unity activity's window is its ad view. A node
     * with a malformed script URL fails the whole session.
     */
    public static AdSession getNativeAdSession(Context context, String contentUrl, ArrayList<VerificationNode> verificationNodes,
                                               String version, Activity activity) throws IOException
    {
        ArrayList<VerificationScriptResource> resources = new ArrayList<>();
        for (VerificationNode node : verificationNodes)
        {
            // A malformed URL throws MalformedURLException, which is an IOException.
            URL url = new URL(node.verificationScriptURL);
            // When the parameters are null or empty, the resource is made without the vendor key
            // or parameters.
            resources.add(node.verificationParameters == null || node.verificationParameters.isEmpty() ?
                    VerificationScriptResource.createVerificationScriptResourceWithoutParameters(url) :
                    VerificationScriptResource.createVerificationScriptResourceWithParameters(node.vendorKey, url, node.verificationParameters));
        }

        // The asset is read on every call, and a missing asset throws IOException.
        String omidJsScriptContent = ScriptInjector.loadScriptFromAssets(context, "omsdk/omsdk-v1.js");
        AdSessionContext adSessionContext = AdSessionContext.createNativeAdSessionContext(
                Partner.createPartner(OpenMeasurement.PARTNER_NAME, version), omidJsScriptContent, resources, contentUrl, null);
        // An audio creative counted as audible. Impressions and media events are both owned
        // natively, so this code must report them. Verification scripts are not isolated.
        AdSessionConfiguration adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
                CreativeType.AUDIO, ImpressionType.AUDIBLE, Owner.NATIVE, Owner.NATIVE, false);

        AdSession adSession = AdSession.createAdSession(adSessionConfiguration, adSessionContext);
        adSession.registerAdView(activity.getWindow().getDecorView());
        return adSession;
    }

    /**
     * The overlay's buttons lie over the web view, so they are declared as friendly obstructions.
     */
    public static AdSession getWebDisplayAdSession(String contentUrl, String version)
    {
        AdSessionContext adSessionContext = AdSessionContext.createHtmlAdSessionContext(
                Partner.createPartner(OpenMeasurement.PARTNER_NAME, version), currentWebView, contentUrl, null);
        // Display has no media events, so their owner is NONE. The impression counts when
        // rendering begins.
        AdSessionConfiguration adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
                CreativeType.HTML_DISPLAY, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, Owner.NONE, false);

        AdSession adSession = AdSession.createAdSession(adSessionConfiguration, adSessionContext);
        adSession.registerAdView(currentWebView);
        // The descriptions are free text reported with each obstruction.
        adSession.addFriendlyObstruction(currentTopRightLayout, FriendlyObstructionPurpose.CLOSE_AD, "Skip, mute and countdown");
        adSession.addFriendlyObstruction(currentTopLeftLayout, FriendlyObstructionPurpose.OTHER, "Ad info and report");
        return adSession;
    }
}
