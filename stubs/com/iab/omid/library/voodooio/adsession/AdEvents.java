// Stand-in for the OM SDK build com.iab.omid.library.voodooio (not served): a session's ad events.
package com.iab.omid.library.voodooio.adsession;

import com.iab.omid.library.voodooio.Omid;
import com.iab.omid.library.voodooio.adsession.media.VastProperties;

public final class AdEvents {
    private AdEvents() {}

    /**
     * Ignores the session; the SDK rejects a null one or a second AdEvents.
     */
    public static AdEvents createAdEvents(AdSession adSession) {
        return new AdEvents();
    }

    public void impressionOccurred() {
        Omid.tell("AdEvents.impressionOccurred");
    }

    public void loaded() {
        Omid.tell("AdEvents.loaded");
    }

    public void loaded(VastProperties vastProperties) {
        Omid.tell("AdEvents.loaded(" + vastProperties + ")");
    }
}
