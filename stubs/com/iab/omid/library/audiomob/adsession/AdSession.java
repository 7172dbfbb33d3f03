// Stand-in for the OM SDK build com.iab.omid.library.audiomob (not served): an ad session.
package com.iab.omid.library.audiomob.adsession;

import android.view.View;

import com.iab.omid.library.audiomob.Omid;

public final class AdSession {
    private AdSession() {}

    /**
     * This works without Omid.activate, whereas the OM SDK throws IllegalStateException before
     * activation.
     */
    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        Omid.tell("AdSession.createAdSession(" + configuration.description + ", " + context.description + ")");
        return new AdSession();
    }

    public void registerAdView(View adView) {
        Omid.tell("AdSession.registerAdView(" + adView.getClass().getSimpleName() + ")");
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String reason) {
        Omid.tell("AdSession.addFriendlyObstruction(" + view.getClass().getSimpleName() + ", " + purpose + ")");
    }

    public void start() {
        Omid.tell("AdSession.start");
    }

    public void finish() {
        Omid.tell("AdSession.finish");
    }
}
