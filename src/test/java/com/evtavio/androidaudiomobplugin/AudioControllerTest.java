package com.evtavio.androidaudiomobplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;

import archery.clash.tournament.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioControllerTest {

    @Test
    public void controlsVolumeAndFocusAndReportsDeviceChangesOnTheUiThread() throws Exception {
        Activity activity = AppStart.launch();
        ShadowAudioManager audio = shadowOf(activity.getSystemService(AudioManager.class));
        List<Looper> callbacks = new ArrayList<>();
        AudioController controller = new AudioController();
        controller.setCallbacks(() -> callbacks.add(Looper.myLooper()));
        controller.setAudioManager(activity);
        // Let the reports posted while the audio manager was set run, then clear them so only the
        // changes below are counted.
        ShadowLooper.idleMainLooper();
        callbacks.clear();

        controller.setDeviceVolume(0.5f);
        // Half of the 15 volume steps is 7.5, stored as step 8 and read back as 8/15. 1.5 is out
        // of range and leaves that value in place.
        controller.setDeviceVolume(1.5f);
        assertEquals(8f / 15f, controller.getDeviceVolume(), 1e-6f);

        controller.abandonAudioFocus();
        // Abandoning before any request never reaches the audio manager.
        assertEquals(null, audio.getLastAbandonedAudioFocusRequest());
        controller.requestAudioFocus();
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, audio.getLastAudioFocusRequest().durationHint);
        controller.abandonAudioFocus();
        // Abandoning passes the same request object that was used to gain focus.
        assertSame(audio.getLastAudioFocusRequest().audioFocusRequest, audio.getLastAbandonedAudioFocusRequest());

        // the system reports a volume change on a thread of its own
        Thread system = new Thread(() ->
                activity.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music_speaker"), null));
        system.start();
        system.join();
        // The change is handed to the main looper, so nothing is reported until that looper idles.
        assertTrue(callbacks.isEmpty());
        AudioDeviceInfo headphones = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADPHONES).build();
        audio.addOutputDevice(headphones, true);
        ShadowLooper.idleMainLooper();
        assertTrue(controller.getHeadphonesConnectedState());
        audio.removeOutputDevice(headphones, true);
        ShadowLooper.idleMainLooper();
        assertFalse(controller.getHeadphonesConnectedState());

        // One volume change, one device added and one device removed, each reported on the main
        // thread.
        assertEquals(3, callbacks.size());
        for (Looper looper : callbacks) {
            assertSame(Looper.getMainLooper(), looper);
        }
    }
}
