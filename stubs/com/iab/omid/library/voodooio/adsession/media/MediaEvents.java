// Stand-in for the OM SDK build com.iab.omid.library.voodooio (not served): a session's media events.
package com.iab.omid.library.voodooio.adsession.media;

import com.iab.omid.library.voodooio.Omid;
import com.iab.omid.library.voodooio.adsession.AdSession;

public final class MediaEvents {
    private MediaEvents() {}

    public static MediaEvents createMediaEvents(AdSession adSession) {
        return new MediaEvents();
    }

    /**
     * Unlike the SDK, a duration of zero or less, or a volume outside 0 to 1, is not rejected.
     */
    public void start(float duration, float mediaPlayerVolume) {
        Omid.tell("MediaEvents.start(" + duration + ", " + mediaPlayerVolume + ")");
    }

    public void firstQuartile() {
        Omid.tell("MediaEvents.firstQuartile");
    }

    public void midpoint() {
        Omid.tell("MediaEvents.midpoint");
    }

    public void thirdQuartile() {
        Omid.tell("MediaEvents.thirdQuartile");
    }

    public void complete() {
        Omid.tell("MediaEvents.complete");
    }

    public void pause() {
        Omid.tell("MediaEvents.pause");
    }

    public void resume() {
        Omid.tell("MediaEvents.resume");
    }

    public void volumeChange(float mediaPlayerVolume) {
        Omid.tell("MediaEvents.volumeChange(" + mediaPlayerVolume + ")");
    }

    public void adUserInteraction(InteractionType interactionType) {
        Omid.tell("MediaEvents.adUserInteraction(" + interactionType + ")");
    }
}
