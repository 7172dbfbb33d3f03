package com.evtavio.androidaudiomobplugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.concurrent.Executor;

/**
 * Controls audio-related functionalities and monitors device and volume changes.
 *
 * <p>This class extends ContentObserver to detect changes in system settings (like volume) and
 * uses AudioManager to handle audio focus and device management.</p>
 */
class AudioController extends ContentObserver
{
    /**
     * Assigned when the AudioManager is set up and registered with it at that point, so it is null
     * until setAudioManager has run.
     */
    private AudioDeviceCallback audioDeviceCallback;
    private AudioManager audioManager = null;
    private AudioFocusRequest audioFocusRequest = null;
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = null;
    private boolean areHeadphonesConnected = false;
    /**
     * Static, so every AudioController instance shares the last callback passed to setCallbacks.
     */
    private static Runnable volumeChangedCallback;
    private int maxVolume = 0;

    /**
     * Constructor that initializes the AudioController with a null handler.
     */
    public AudioController()
    {
        // A null handler means onChange is delivered on a thread chosen by the system, not
        // necessarily the UI thread; notifyVolumeChanged reposts the callback to the UI thread.
        super(null);
    }

    /**
     * Sets up an AudioDeviceCallback to monitor the addition and removal of audio devices.
     * This callback detects the connection and disconnection of headphones.
     */
    private void setupAudioDeviceCallback()
    {
        try
        {
            audioDeviceCallback = new AudioDeviceCallback()
            {
                @Override
                public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices)
                {
                    try
                    {
                        // Runs before the device-type check, so any device change, not only
                        // headphones, triggers the volume callback.
                        notifyVolumeChanged();
                        for (AudioDeviceInfo device: addedDevices)
                        {
                            if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                                    || device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET || device.getType() == AudioDeviceInfo.TYPE_USB_HEADSET)
                            {
                                // A single flag, not a count: with both wired and Bluetooth
                                // headphones attached, removing one clears it for both.
                                areHeadphonesConnected = true;
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        Log.i("Evtavio", "Failed to add an audio device: " + e.getMessage());
                    }
                }

                @Override
                public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices)
                {
                    try
                    {
                        notifyVolumeChanged();
                        for (AudioDeviceInfo device: removedDevices)
                        {
                            if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                                    || device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET || device.getType() == AudioDeviceInfo.TYPE_USB_HEADSET)
                            {
                                areHeadphonesConnected = false;
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        Log.i("Evtavio", "Failed to remove an audio device: " + e.getMessage());
                    }
                }
            };

        }
        catch (Exception e)
        {
            Log.i("Evtavio", "Failed to find an audio device: " + e.getMessage());
        }
    }

    /**
     * Sets the callbacks for volume change events.
     *
     * @param volumeChangedCallback The runnable to be executed when the volume changes.
     */
    public void setCallbacks(Runnable volumeChangedCallback)
    {
        AudioController.volumeChangedCallback = volumeChangedCallback;
    }

    /**
     * Sets up the AudioManager, registers audio device callbacks, and monitors volume changes.
     *
     * @param context The application context.
     */
    public void setAudioManager(Context context)
    {
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        // Set up callbacks to detect headphones connection and volume changes
        setupAudioDeviceCallback();

        // Get the maximum volume for the music stream
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Register callbacks for audio devices and content observer to track volume changes
        audioManager.registerAudioDeviceCallback(audioDeviceCallback, null);
        // Observes every System setting with descendants included, so changes other than volume
        // also reach onChange.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);

        // Set up listener for audio focus changes
        audioFocusChangeListener = this::OnAudioFocusChange;
    }

    /**
     * Called when the system volume changes. Notifies the volume changed callback.
     *
     * @param selfChange Whether the change originated from within the app.
     */
    @Override
    public void onChange(boolean selfChange)
    {
        notifyVolumeChanged();
    }

    /**
     * Notifies the registered callback that the volume has changed.
     */
    private void notifyVolumeChanged()
    {
        // The executor is built before the null check and dereferences UnityPlayer.currentActivity
        // only when execute runs.
        Executor executor = UnityPlayer.currentActivity::runOnUiThread;
        // Read once into a local so a concurrent setCallbacks cannot swap the callback between the
        // null check and the execute.
        Runnable callback = volumeChangedCallback;
        if (callback == null)
            return;
        executor.execute(callback);
    }

    /**
     * Requests audio focus from the system for playing audio.
     */
    public void requestAudioFocus()
    {
        // The listener is only set by setAudioManager, so focus is never requested before the
        // AudioManager exists.
        if (audioFocusChangeListener != null)
        {
            // A transient gain is requested, so other apps are expected to resume once focus is
            // abandoned.
            audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).
                    setOnAudioFocusChangeListener(audioFocusChangeListener).build();
            audioManager.requestAudioFocus(audioFocusRequest);
        }
    }

    /**
     * Abandons the audio focus that was previously requested.
     */
    @SuppressLint("SuspiciousIndentation")
    public void abandonAudioFocus()
    {
        // Nothing to abandon if focus was never requested; the last request is kept, so a repeated
        // call abandons the same request again.
        if (audioFocusRequest == null)
        return;
        audioManager.abandonAudioFocusRequest(audioFocusRequest);
    }

    /**
     * Called when audio focus changes. Does nothing.
     *
     * @param focusChange The new focus state.
     */
    private void OnAudioFocusChange(int focusChange)
    {
    }

    /**
     * Returns the current device volume as a fraction of the maximum volume.
     *
     * @return The current volume (0.0 to 1.0).
     */
    public float getDeviceVolume()
    {
        // Example: stream volume 7 with maxVolume 15 gives about 0.467.
        return ((float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) / (float)maxVolume;
    }

    /**
     * Sets the device volume to the specified value (fraction of the maximum volume).
     *
     * @param value The desired volume (0.0 to 1.0).
     */
    public void setDeviceVolume(float value)
    {
        // Values outside 0..1 are ignored silently instead of being clamped.
        if (value < 0f || value > 1f)
            return;

        // Rounds up, so any non-zero fraction yields at least step 1; 0.5 with maxVolume 15 gives
        // 7.5, then 8.
        int volume = (int)Math.ceil((double)value * maxVolume);

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Returns whether headphones are currently connected.
     *
     * @return True if headphones are connected, false otherwise.
     */
    public boolean getHeadphonesConnectedState()
    {
        return areHeadphonesConnected;
    }
}
