/*
 * A static bridge that queries the Play Age Signals API for the current Unity activity and hands
 * the outcome to a callback as a JSON string. checkEligibility reports only whether a user status
 * came back, while requestAgeRange reports bounds, status, install id and approval date. Both
 * share the static test flags: after enableTesting, managers come from AgeRangeTestScenarios and
 * no activity is needed, until disableTesting is called. Local failures use error code 2 and SDK
 * errors are mapped into 200 to 211. Each error builder falls back to a literal JSON string with
 * the same keys if JSONObject throws.
 */
package io.voodoo.agerange;

import android.app.Activity;

import com.google.android.play.agesignals.AgeSignalsException;
import com.google.android.play.agesignals.AgeSignalsManager;
import com.google.android.play.agesignals.AgeSignalsManagerFactory;
import com.google.android.play.agesignals.AgeSignalsRequest;
import com.google.android.play.agesignals.AgeSignalsResult;
import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class AgeRangePlugin {

    /**
     * The status reported when the SDK returns none. It lies outside the values 0 to 5 that
     * mapUserStatus otherwise yields.
     */
    private static final int USER_STATUS_NULL = 6;

    /**
     * Static and shared by both request methods, so a scenario set here affects every later call
     * until disableTesting.
     */
    private static boolean useTestScenarios = false;
    private static int testScenario = 0;

    public static void enableTesting(int scenario) {
        useTestScenarios = true;
        testScenario = scenario;
    }

    public static void disableTesting() {
        useTestScenarios = false;
        testScenario = 0;
    }

    public static void checkEligibility(IAgeRangeEligibilityCallback callback) {
        Activity activity = UnityPlayer.currentActivity;

        // The activity is needed only to create the real manager, so test mode skips this check.
        if (!useTestScenarios && activity == null) {
            callback.onResult(buildEligibilityError(2, "Unity activity is null"));
            return;
        }

        try {
            AgeSignalsRequest request = AgeSignalsRequest.builder().build();
            AgeSignalsManager manager = useTestScenarios
                    ? AgeRangeTestScenarios.createManager(testScenario)
                    : AgeSignalsManagerFactory.create(activity);

            // The result arrives later through the task listeners, and eligibility means only that
            // the result carried a non-null user status. Only exceptions thrown while building the
            // request or manager reach the catch below.
            manager.checkAgeSignals(request)
                    .addOnSuccessListener(result ->
                            callback.onResult(buildEligibilitySuccess(result.userStatus() != null))
                    )
                    .addOnFailureListener(e ->
                            callback.onResult(buildEligibilityErrorFromException(e))
                    );

        } catch (Exception e) {
            callback.onResult(buildEligibilityError(2, "Failed to initialize Age Signals: " + e.getMessage()));
        }
    }

    public static void requestAgeRange(
            String callbackObjectName,
            IAgeRangeCallback callback
    ) {
        Activity activity = UnityPlayer.currentActivity;

        if (!useTestScenarios && activity == null) {
            callback.onResult(buildAgeRangeError(2, "Unity activity is null"));
            return;
        }

        try {
            AgeSignalsRequest request = AgeSignalsRequest.builder().build();
            AgeSignalsManager manager = useTestScenarios
                    ? AgeRangeTestScenarios.createManager(testScenario)
                    : AgeSignalsManagerFactory.create(activity);

            // The full result goes through buildAgeRangeSuccess, and failures go through the
            // shared SDK error mapping.
            manager.checkAgeSignals(request)
                    .addOnSuccessListener(result -> callback.onResult(buildAgeRangeSuccess(result)))
                    .addOnFailureListener(e -> callback.onResult(buildAgeRangeErrorFromException(e)));

        } catch (Exception e) {
            callback.onResult(buildAgeRangeError(2, "Failed to initialize Age Signals: " + e.getMessage()));
        }
    }

    /**
     * The keys match the error form, so a consumer can read both the same way.
     */
    private static String buildEligibilitySuccess(boolean isEligible) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("isSuccess", true);
            obj.put("isEligible", isEligible);
            obj.put("errorCode", 0);
            obj.put("errorMessage", "");
            return obj.toString();
        } catch (Exception e) {
            return buildEligibilityError(2, "JSON build failed: " + e.getMessage());
        }
    }

    private static String buildEligibilityError(int errorCode, String message) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("isSuccess", false);
            obj.put("isEligible", false);
            obj.put("errorCode", errorCode);
            // A null message, which getMessage can return, becomes an empty string.
            obj.put("errorMessage", message != null ? message : "");
            return obj.toString();
        } catch (Exception e) {
            return "{\"isSuccess\":false,\"isEligible\":false,\"errorCode\":2,\"errorMessage\":\"JSON build failed\"}";
        }
    }

    private static String buildEligibilityErrorFromException(Exception e) {
        // SDK exceptions keep their message and get a mapped code; any other exception is reported
        // as code 2.
        if (e instanceof AgeSignalsException) {
            AgeSignalsException ase = (AgeSignalsException) e;
            return buildEligibilityError(mapAgeSignalsErrorCode(ase.getErrorCode()), ase.getMessage());
        }

        return buildEligibilityError(2, e.getMessage());
    }

    private static String buildAgeRangeSuccess(AgeSignalsResult result) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("isSuccess", true);

            // Missing bounds are written as false with 0, so a consumer must check the has flags.
            // For example, a result with only a lower bound of 18 gives hasUpperBound false and
            // upperBound 0.
            Integer lower = result.ageLower();
            obj.put("hasLowerBound", lower != null);
            obj.put("lowerBound", lower != null ? lower.intValue() : 0);

            Integer upper = result.ageUpper();
            obj.put("hasUpperBound", upper != null);
            obj.put("upperBound", upper != null ? upper.intValue() : 0);

            Integer status = result.userStatus();
            obj.put("userStatus", mapUserStatus(status));

            String installId = result.installId();
            obj.put("installId", installId != null ? installId : "");

            obj.put("mostRecentApprovalDate", formatDate(result.mostRecentApprovalDate()));
            obj.put("errorCode", 0);
            obj.put("errorMessage", "");

            return obj.toString();
        } catch (Exception e) {
            return buildAgeRangeError(2, "JSON build failed: " + e.getMessage());
        }
    }

    private static String buildAgeRangeError(int errorCode, String message) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("isSuccess", false);
            obj.put("hasLowerBound", false);
            obj.put("lowerBound", 0);
            obj.put("hasUpperBound", false);
            obj.put("upperBound", 0);
            obj.put("userStatus", USER_STATUS_NULL);
            obj.put("installId", "");
            obj.put("mostRecentApprovalDate", "");
            obj.put("errorCode", errorCode);
            obj.put("errorMessage", message != null ? message : "");
            return obj.toString();
        } catch (Exception e) {
            return "{\"isSuccess\":false,\"hasLowerBound\":false,\"lowerBound\":0,\"hasUpperBound\":false,\"upperBound\":0,\"userStatus\":6,\"installId\":\"\",\"mostRecentApprovalDate\":\"\",\"errorCode\":2,\"errorMessage\":\"JSON build failed\"}";
        }
    }

    private static String buildAgeRangeErrorFromException(Exception e) {
        if (e instanceof AgeSignalsException) {
            AgeSignalsException ase = (AgeSignalsException) e;
            return buildAgeRangeError(mapAgeSignalsErrorCode(ase.getErrorCode()), ase.getMessage());
        }

        return buildAgeRangeError(2, e.getMessage());
    }

    /**
     * Translates the listed SDK codes into this plugin's range: -3 becomes 210 and -100 becomes
     * 209. Any code not listed becomes 211.
     */
    private static int mapAgeSignalsErrorCode(int sdkErrorCode) {
        switch (sdkErrorCode) {
            case -1:   return 200;
            case -2:   return 201;
            case -3:   return 210;
            case -4:   return 202;
            case -5:   return 203;
            case -6:   return 204;
            case -7:   return 205;
            case -8:   return 206;
            case -9:   return 207;
            case -10:  return 208;
            case -100: return 209;
            default:   return 211;
        }
    }

    /**
     * Statuses 0, 1, 2, 3 and 5 pass through unchanged and null becomes 6. Anything else, such as
     * 4 or 7, becomes 4.
     */
    private static int mapUserStatus(Integer sdkStatus) {
        if (sdkStatus == null) return USER_STATUS_NULL;

        switch (sdkStatus) {
            case 0:  return 0;
            case 1:  return 1;
            case 2:  return 2;
            case 3:  return 3;
            case 5:  return 5;
            default: return 4;
        }
    }

    private static String formatDate(Date date) {
        // An absent date gives the same empty string that the error payload uses.
        if (date == null) {
            return "";
        }

        // A fixed US locale keeps the digits ASCII; the pattern uses the UTC time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(date);
    }
}
