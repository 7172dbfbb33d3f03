package com.evtavio.androidaudiomobplugin.om;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.evtavio.androidaudiomobplugin.util.AdFormat;
import com.evtavio.androidaudiomobplugin.util.AdSessionFactory;
import com.evtavio.androidaudiomobplugin.util.MeasurementSession;
import com.evtavio.androidaudiomobplugin.util.TrackingEvent;
import com.evtavio.androidaudiomobplugin.util.VerificationNode;
import com.evtavio.androidaudiomobplugin.util.VerificationType;
import com.iab.omid.library.audiomob.Omid;
import com.iab.omid.library.audiomob.adsession.AdSession;
import com.iab.omid.library.audiomob.adsession.media.Position;
import com.iab.omid.library.audiomob.adsession.media.VastProperties;

import java.util.ArrayList;

/**
 * The `OpenMeasurement` class handles the lifecycle of Open Measurement SDK (OMID) integration,
 * including activation, starting and finishing ad sessions, and recording ad events.
 *
 * This class performs the following actions:
 * - Activates the OMID SDK.
 * - Manages ad session lifecycle (start and stop).
 * - Records events for ad view impressions and state changes.
 */
public class OpenMeasurement
{
    public static final String TAG = "Evtavio";
    public static final String PARTNER_NAME = "Evtavio";

    /**
     * Filled by registerVerificationNode and emptied on every stopMeasurement, so nodes apply only
     * to the next audio session.
     */
    private final ArrayList<VerificationNode> verificationNodes;
    private boolean isStarted = false;
    private Activity unityPlayerActivity;
    private Context applicationContext;
    private MeasurementSession measurementSession;
    private String evtavioVersion;

    /**
     * Constructor that initializes the verification nodes list.
     */
    public OpenMeasurement()
    {
        verificationNodes = new ArrayList<>();
    }

    /**
     * Throws rather than returning a flag so callers can fold all precondition failures into one
     * catch that logs the message.
     */
    private void CheckStarted() throws Exception
    {
        if (!isStarted)
        {
            throw new Exception("Not started.");
        }
        else if (!Omid.isActive())
        {
            throw new Exception("Omid is not active.");
        }
    }

    /**
     * Validation is skipped entirely when the argument is not an Activity; the argument itself is
     * not inspected, only the stored unityPlayerActivity.
     */
    private void CheckUnityPlayerActivity(Context activity) throws Exception
    {
        if (activity instanceof Activity)
        {
            if (unityPlayerActivity == null)
            {
                throw new Exception("UnityPlayer activity is null.");
            }
            else if (unityPlayerActivity.isDestroyed())
            {
                throw new Exception("UnityPlayer activity is destroyed.");
            }
            else if (unityPlayerActivity.isFinishing())
            {
                throw new Exception("UnityPlayer activity is finishing.");
            }
        }
    }

    private void CheckValidSession() throws Exception
    {
        if (measurementSession == null)
        {
            throw new Exception("No active Ad Session found.");
        }
    }

    /**
     * Registers a new verification node with the specified vendor key, verification parameters,
     * and verification script URL.
     *
     * @param vendorKey The vendor key used to identify the verification provider.
     * @param verificationParameters Parameters required for the verification script.
     * @param verificationScriptURL The URL to the verification script.
     * @return `true` if the verification node was registered successfully, `false` otherwise.
     */
    public boolean registerVerificationNode(String vendorKey, String verificationParameters, String verificationScriptURL)
    {
        try
        {
            CheckStarted();

            // Start sets the activity before isStarted, so after CheckStarted passes this normally
            // holds; it is kept as a guard.
            if (unityPlayerActivity == null)
            {
                throw new Exception("unityPlayerActivity is null.");
            }

            verificationNodes.add(new VerificationNode(vendorKey, verificationParameters, verificationScriptURL));
            return true;
        }
        catch (Exception e)
        {
            Log.i(TAG, "Open Measurement registering verification node failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Starts the OM SDK on the UI thread of the given activity.
     *
     * @param context The activity context.
     * @param version The SDK version.
     * @return `true` if already started or the start was scheduled, `false` otherwise.
     */
    public boolean start(Context context, String version)
    {
        try
        {
            // isStarted is only set inside the posted runnable, so two quick calls can both get
            // here and both schedule a start; the inner check stops the second one.
            if (isStarted)
            {
                return true;
            }
            else if (!(context instanceof Activity))
            {
                throw new Exception("context is not an Activity type.");
            }

            ((Activity) context).runOnUiThread(() ->
            {
                try
                {
                    // Re-checked on the UI thread, where isStarted is written, to reject a start
                    // that was scheduled twice.
                    if (isStarted)
                    {
                        throw new Exception("Already started.");
                    }
                    else if (version == null)
                    {
                        throw new Exception("Version is null.");
                    }
                    else if (version.isEmpty())
                    {
                        throw new Exception("Version is empty.");
                    }

                    // Stored before validation, so a rejected activity still remains assigned for
                    // later calls.
                    unityPlayerActivity = (Activity) context;
                    CheckUnityPlayerActivity(context);
                    applicationContext = unityPlayerActivity.getApplicationContext();
                    evtavioVersion = version;

                    // Activation uses the application context rather than the activity, so the
                    // OMID SDK does not hold a reference to the activity.
                    Omid.activate(applicationContext);

                    // Activation has no return value, so success is confirmed through isActive
                    // before marking this instance started.
                    if (!Omid.isActive())
                    {
                        throw new Exception("Omid didn't activate.");
                    }

                    isStarted = true;

                    Log.i(TAG, "Open Measurement started (SDK: " + version + ").");
                }
                catch (Exception e)
                {
                    Log.i(TAG, "Open Measurement failed to start: OM SDK failed to activate: " + e.getMessage());
                }
            });

            // True means only that the start was scheduled; failures inside the runnable are
            // logged, not reported back.
            return true;
        }
        catch (Exception e)
        {
            Log.i(TAG, "Open Measurement start runnable failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Starts an ad session measurement with the given parameters.
     *
     * @param duration The duration of the measurement.
     * @param adFormatValue The format of the ad (audio).
     * @param skippableDuration The duration after which the ad can be skipped.
     * @param mediaUrlIndex The index of the media URL.
     * @param sessionTypeIndex The index of the ad session type.
     * @return `true` if the measurement was scheduled, `false` otherwise.
     */
    public boolean startMeasurement(float duration, int adFormatValue, float skippableDuration, int mediaUrlIndex, int sessionTypeIndex)
    {
        try
        {
            CheckStarted();

            if (unityPlayerActivity == null)
            {
                throw new Exception("unityPlayerActivity is null.");
            }

            // Session creation runs on the UI thread; the checks above are repeated inside because
            // state can change before it runs.
            unityPlayerActivity.runOnUiThread(() ->
            {
                executeStartMeasurement(duration, adFormatValue, skippableDuration, mediaUrlIndex, sessionTypeIndex);
            });

            return true;
        }
        catch (Exception e)
        {
            Log.i(TAG, "Open Measurement start measurement runnable failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Executes the start measurement logic.
     *
     * @param duration The duration of the measurement.
     * @param adFormatValue The format of the ad (audio).
     * @param skippableDuration The duration after which the ad can be skipped.
     * @param adMediaUrlToTrackIndex The index of the media URL.
     * @param adSessionTypeIndex The index of the ad session type.
     */
    private void executeStartMeasurement(float duration, int adFormatValue, float skippableDuration, int adMediaUrlToTrackIndex, int adSessionTypeIndex)
    {
        try
        {
            CheckStarted();

            if (unityPlayerActivity == null)
            {
                throw new Exception("unityPlayerActivity is null.");
            }

            CheckUnityPlayerActivity(unityPlayerActivity);

            // Only exact zero is rejected; negative durations pass through.
            if (duration == 0)
            {
                throw new Exception("duration is invalid: " + duration + ".");
            }

            AdSession adSession;

            // Only the audio type builds a native session with the registered verification nodes;
            // any other index builds a web display session with no nodes.
            if (adSessionTypeIndex == VerificationType.audio.ordinal())
            {
                adSession = AdSessionFactory.getNativeAdSession(applicationContext, null, verificationNodes,
                        evtavioVersion, unityPlayerActivity);
            }
            else
            {
                adSession = AdSessionFactory.getWebDisplayAdSession(null, evtavioVersion);
            }

            // Replaces any existing session without finishing it first.
            measurementSession = new MeasurementSession(adSession, duration, adMediaUrlToTrackIndex, adSessionTypeIndex);

            // Start ad session
            measurementSession.startAdSession();

            // Handle ad events
            AdFormat adFormat = AdFormat.values()[adFormatValue];
            // A skip offset longer than the ad means it cannot be skipped in practice. Example:
            // duration 15, skippable 20 gives non-skippable; skippable 5 gives a skip offset of 5.
            VastProperties vastProperties = skippableDuration > duration ? VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE) :
                    VastProperties.createVastPropertiesForSkippableMedia(skippableDuration, true, Position.STANDALONE);

            measurementSession.adEventsLoaded(vastProperties);

            Log.i(TAG, "Open Measurement ad session started.");
        }
        catch (Exception e)
        {
            Log.i(TAG, "Open Measurement failed to start measuring ad session: " + e.getMessage());
        }
    }

    /**
     * Stops the current measurement session.
     *
     * @return `true` if stopping was scheduled, `false` otherwise.
     */
    public boolean stopMeasurement()
    {
        try
        {
            if (unityPlayerActivity == null)
            {
                throw new Exception("unityPlayerActivity is null.");
            }

            // Cleared immediately on the caller's thread, before the posted stop runs and even if
            // no session is active.
            verificationNodes.clear();
            unityPlayerActivity.runOnUiThread(this::executeStopMeasurement);
            return true;
        }
        catch (Exception e)
        {
            Log.i(TAG, "Open Measurement stop measurement runnable failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Executes the stop measurement logic.
     */
    private void executeStopMeasurement()
    {
        try
        {
            CheckStarted();
            CheckValidSession();
            measurementSession.finishAdSession();
            // Cleared only after a successful finish, so a failing finish keeps the old session
            // referenced.
            measurementSession = null;
            Log.i(TAG, "Open Measurement ad session finished.");
        }
        catch (Exception e)
        {
            Log.i(TAG, "Open Measurement failed to finish ad session: " + e.getMessage());
        }
    }

    /**
     * Records a tracking event based on the provided event index.
     *
     * @param event The index of the tracking event to record.
     * @return `true` if recording was scheduled, `false` otherwise.
     */
    public boolean recordEvent(int event)
    {
        try
        {
            if (unityPlayerActivity == null)
            {
                throw new Exception("unityPlayerActivity is null.");
            }

            unityPlayerActivity.runOnUiThread(() ->
            {
                executeRecordEvent(event);

            });
            return true;
        }
        catch (Exception e)
        {
            Log.i(TAG, "Open Measurement record event runnable failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Executes the event recording logic.
     *
     * @param event The index of the tracking event to record.
     */
    private void executeRecordEvent(int event)
    {
        try
        {
            CheckStarted();
            CheckValidSession();
            // An index outside the enum throws and is caught below, so the event is only logged
            // and never recorded.
            TrackingEvent trackingEvent = TrackingEvent.values()[event];
            measurementSession.recordEvent(trackingEvent);
            Log.i(TAG, String.format("Open Measurement %s event recorded.", trackingEvent));
        }
        catch (Exception e)
        {
            Log.i(TAG, "Open Measurement failed to record event (" + event + "): " + e.getMessage());
        }
    }
}
