// Stand-in for the OM SDK build com.iab.omid.library.voodooio (not served): an ad session.
package com.iab.omid.library.voodooio.adsession;

import android.view.View;

import com.iab.omid.library.voodooio.Omid;

public final class AdSession {
    private AdSession() {}

    /**
     * No activation check, unlike the SDK, which throws before Omid.activate.
     */
    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        Omid.tell("AdSession.createAdSession(" + configuration.description + ", " + context.description + ")");
        return new AdSession();
    }

    public void registerAdView(View adView) {
        Omid.tell("AdSession.registerAdView(" + adView.getClass().getSimpleName() + ")");
    }

    public void start() {
        Omid.tell("AdSession.start");
    }

    public void finish() {
        Omid.tell("AdSession.finish");
    }
}
