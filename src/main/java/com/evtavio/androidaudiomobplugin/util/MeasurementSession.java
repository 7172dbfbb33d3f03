package com.evtavio.androidaudiomobplugin.util;

import android.util.Log;

import com.iab.omid.library.audiomob.adsession.AdEvents;
import com.iab.omid.library.audiomob.adsession.AdSession;
import com.iab.omid.library.audiomob.adsession.media.InteractionType;
import com.iab.omid.library.audiomob.adsession.media.MediaEvents;
import com.iab.omid.library.audiomob.adsession.media.VastProperties;

/**
 * One measured ad: its OM ad session with the ad events and, for audio sessions, the media events.
 */
public class MeasurementSession
{
    private final AdSession adSession;
    private final AdEvents adEvents;
    /**
     * Null for web display sessions, whose creative has no media: only their impression is recorded.
     */
    private final MediaEvents mediaEvents;
    private final float duration;
    private final int adMediaUrlToTrackIndex;

    public MeasurementSession(AdSession adSession, float duration, int adMediaUrlToTrackIndex, int adSessionTypeIndex)
    {
        this.adSession = adSession;
        this.duration = duration;
        this.adMediaUrlToTrackIndex = adMediaUrlToTrackIndex;
        adEvents = AdEvents.createAdEvents(adSession);
        // Only the audio type index gets media events; html and any other index leave them null.
        mediaEvents = adSessionTypeIndex == VerificationType.audio.ordinal() ? MediaEvents.createMediaEvents(adSession) : null;
    }

    public void startAdSession()
    {
        adSession.start();
        // The index is only logged, to show which media URL is being measured.
        Log.i("Evtavio", "Measuring media URL " + adMediaUrlToTrackIndex + ".");
    }

    public void adEventsLoaded(VastProperties vastProperties)
    {
        // Audio sessions report loaded with their VAST properties, and display sessions report it
        // without.
        if (mediaEvents != null)
            adEvents.loaded(vastProperties);
        else
            adEvents.loaded();
    }

    public void finishAdSession()
    {
        adSession.finish();
    }

    /**
     * Throws IllegalStateException for a media event in a session without media events.
     */
    public void recordEvent(TrackingEvent trackingEvent)
    {
        // Impression is the only event accepted by both session types.
        if (trackingEvent == TrackingEvent.impression)
        {
            adEvents.impressionOccurred();
            return;
        }
        if (mediaEvents == null)
            throw new IllegalStateException("No media events in a web display session.");

        switch (trackingEvent)
        {
            // Start passes the duration given at construction and a player volume of 1.
            case start: mediaEvents.start(duration, 1f); break;
            case firstQuartile: mediaEvents.firstQuartile(); break;
            case midpoint: mediaEvents.midpoint(); break;
            case thirdQuartile: mediaEvents.thirdQuartile(); break;
            case complete: mediaEvents.complete(); break;
            case pause: mediaEvents.pause(); break;
            case resume: mediaEvents.resume(); break;
            case skipped: mediaEvents.skipped(); break;
            // Mute and unmute report volumes 0 and 1; no partial volume is ever passed.
            case mute: mediaEvents.volumeChange(0f); break;
            case unmute: mediaEvents.volumeChange(1f); break;
            case click: mediaEvents.adUserInteraction(InteractionType.CLICK); break;
        }
    }
}
