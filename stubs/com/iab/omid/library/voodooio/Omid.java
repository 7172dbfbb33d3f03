// Stand-in for the OM SDK build com.iab.omid.library.voodooio (not served), which the adn SDK activates at start-up:
// the members it calls; each call is recorded in order (and printed) instead of being measured.
package com.iab.omid.library.voodooio;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class Omid {
    private static boolean active;
    private static final List<String> told = new ArrayList<>();

    /**
     * The context is ignored, so null is accepted, unlike the OM SDK, which rejects it.
     */
    public static void activate(Context context) {
        active = true;
        tell("Omid.activate");
    }

    public static boolean isActive() {
        return active;
    }

    /** Records one call that the SDK was told. */
    public static synchronized void tell(String call) {
        told.add(call);
        System.out.println("[OMID] " + call);
    }

    /** The calls recorded so far, in order. */
    public static synchronized List<String> told() {
        return new ArrayList<>(told);
    }
}
