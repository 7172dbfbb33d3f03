package com.evtavio.androidaudiomobplugin.om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import archery.clash.tournament.start.AppStart;

import com.evtavio.androidaudiomobplugin.UserInterfaceUtils;
import com.evtavio.androidaudiomobplugin.util.AdFormat;
import com.evtavio.androidaudiomobplugin.util.TrackingEvent;
import com.evtavio.androidaudiomobplugin.util.VerificationType;
import com.iab.omid.library.audiomob.Omid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenMeasurementTest {
    private static final int AUDIO = VerificationType.audio.ordinal();
    private static final int HTML = VerificationType.html.ordinal();

    /**
     * Omid.told() keeps every call for the whole process. Entries before from belong to earlier
     * work.
     */
    private static List<String> toldSince(int from) {
        List<String> told = Omid.told();
        return told.subList(from, told.size());
    }

    @Test
    public void measuresANativeAndAWebSessionInOrder() throws Exception {
        Activity activity = AppStart.launch();
        OpenMeasurement om = new OpenMeasurement();
        int from = Omid.told().size();

        // Activation happens once, here, and the web session below reuses it.
        assertTrue(om.start(activity, "1.2.0"));
        assertTrue(om.registerVerificationNode("vendor", "{\"p\":1}", "https://verification.example/v.js"));
        om.startMeasurement(15f, AdFormat.audio.ordinal(), 20f, 2, AUDIO);
        om.recordEvent(TrackingEvent.impression.ordinal());
        om.recordEvent(TrackingEvent.start.ordinal());
        // Mute is told to the SDK as a volume change to 0.
        om.recordEvent(TrackingEvent.mute.ordinal());
        om.stopMeasurement();

        // A web session measures the overlay's WebView, so one is loaded first. The overlay's
        // controls become friendly obstructions.
        new UserInterfaceUtils().loadWebView("<p>Ad</p>", HTML, 0, 0, 100, 100, "Report");
        om.startMeasurement(15f, AdFormat.audio.ordinal(), 5f, 0, HTML);
        om.recordEvent(TrackingEvent.impression.ordinal());
        // In a web session, complete tells the SDK nothing.
        om.recordEvent(TrackingEvent.complete.ordinal());
        om.stopMeasurement();

        assertEquals(List.of("Omid.activate",
                "AdSession.createAdSession(AUDIO AUDIBLE NATIVE NATIVE, native Evtavio 1.2.0 [vendor https://verification.example/v.js {\"p\":1}])",
                "AdSession.registerAdView(DecorView)", "AdSession.start", "AdEvents.loaded(non-skippable true STANDALONE)",
                "AdEvents.impressionOccurred", "MediaEvents.start(15.0, 1.0)", "MediaEvents.volumeChange(0.0)", "AdSession.finish",
                "AdSession.createAdSession(HTML_DISPLAY BEGIN_TO_RENDER NATIVE NONE, html Evtavio 1.2.0)",
                "AdSession.registerAdView(WebView)", "AdSession.addFriendlyObstruction(FrameLayout, CLOSE_AD)",
                "AdSession.addFriendlyObstruction(LinearLayout, OTHER)", "AdSession.start", "AdEvents.loaded",
                "AdEvents.impressionOccurred", "AdSession.finish"), toldSince(from));
    }

    @Test
    public void refusesCallsBeforeStartAndBadArguments() throws Exception {
        Activity activity = AppStart.launch();
        OpenMeasurement om = new OpenMeasurement();

        // Before start, every call is refused.
        assertFalse(om.registerVerificationNode("vendor", "", "https://verification.example/v.js"));
        assertFalse(om.startMeasurement(15f, 0, 5f, 0, AUDIO));
        assertFalse(om.recordEvent(0));
        // An application context is refused, so start needs an activity.
        assertFalse(om.start(activity.getApplicationContext(), "1.2.0"));
        // An empty version leaves measurement refused as well.
        om.start(activity, "");
        assertFalse(om.startMeasurement(15f, 0, 5f, 0, AUDIO));

        om.start(activity, "1.2.0");
        // Counting from here leaves out the activation.
        int from = Omid.told().size();
        // A zero duration is refused before any session is made.
        om.startMeasurement(0f, 0, 5f, 0, AUDIO);
        om.startMeasurement(15f, AdFormat.values().length, 5f, 0, AUDIO);
        // An out-of-range event index records nothing.
        om.recordEvent(TrackingEvent.values().length);
        om.stopMeasurement();
        om.registerVerificationNode("vendor", "", "not a url");
        // No second session appears: neither this start nor the event below reaches the SDK.
        om.startMeasurement(15f, 0, 5f, 0, AUDIO);
        om.recordEvent(TrackingEvent.start.ordinal());

        // the bad format index fails after the session started; the bad node URL fails before a session is made
        assertEquals(List.of("AdSession.createAdSession(AUDIO AUDIBLE NATIVE NATIVE, native Evtavio 1.2.0 [])",
                "AdSession.registerAdView(DecorView)", "AdSession.start", "AdSession.finish"), toldSince(from));
    }
}
