/*
 * Filters, deduplicates and sends crash and exception reports. reportException and reportThrowable
 * pass through shouldReport, which drops IOExceptions and repeats of the last stored trace within
 * a day, then reach persistCrash. persistCrash reads text kept in LocalStorage under the origin
 * key and hands it to ActionDispatcher. handleCrash sorts crashes: a crash outside the SDK is
 * stored under "saved_a_crash" for a later reportSavedCrashes call, and a crash inside the SDK is
 * checked and recorded under "saved_exception_crash".
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.MibeFen;

import java.io.IOException;

public enum CrashReporter {
    INSTANCE;

    public void reportException(@NonNull Exception e, @NonNull String adOrigin, @NonNull ErrorType type, @NonNull String exceptionMessage, @Nullable AdContainerRef adContainer) {
        // shouldReport also records the trace, so a second identical exception within a day stops
        // here.
        if (!shouldReport(e, adOrigin)) {
            return;
        }
        persistCrash(adOrigin, type, exceptionMessage, adContainer);
    }

    public final void persistCrash(@NonNull String adOrigin, @NonNull ErrorType type, @NonNull String exceptionMessage, @Nullable AdContainerRef adContainer) {
        if (MibeFen.getContext() == null) {
            return;
        }

        String regularPrefix = LocalStorage.getInstance().getString(adOrigin, null);
        // Crash types have nothing to send without stored text under the origin key, so they stop.
        // Exception types continue even when the prefix is null.
        if (regularPrefix == null && (type == ErrorType.SDK_CRASH || type == ErrorType.APP_CRASH)) {
            return;
        }

        String sample = exceptionMessage;
        // For SDK exceptions, the ad cache's text comes first, then a newline, then the message.
        if (type == ErrorType.SDK_EXCEPTION) {
            sample = SdkManager.INSTANCE.getAdCache().toString() + "\n" + sample;
        }

        if (adContainer == null) {
            // A container with an empty id gives setCrashData a target when the caller passed
            // none.
            adContainer = new AdContainerRef("", null);
        }

        // The stored text goes through safeSubstring with bounds 0 and 5000 before it is attached.
        adContainer.setCrashData(AppUtils.safeSubstring(regularPrefix, 0, 5000));
        ActionDispatcher.sendReport(adOrigin, type, sample, "", adContainer);
    }

    public void reportThrowable(@NonNull Throwable t, @NonNull String adOrigin, @NonNull ErrorType type, @NonNull String exceptionMessage, @Nullable AdContainerRef adContainer) {
        reportException(new Exception(t), adOrigin, type, exceptionMessage, adContainer);
    }

    public void reportSavedCrashes(@Nullable AdContainerRef adContainer) {
        // Each stored slot is sent separately. persistCrash skips a slot when no text is stored
        // under its key.
        persistCrash("saved_exception_crash", ErrorType.SDK_CRASH, "crash", adContainer);
        persistCrash("saved_a_crash", ErrorType.APP_CRASH, "app_crash", adContainer);
    }

    public final boolean isIoException(Exception e) {
        return (e instanceof IOException);
    }

    public final boolean shouldReport(@NonNull Exception e, @NonNull String adOrigin) {
        if (isIoException(e)) {
            return false;
        }
        String sample = AppUtils.stackTraceToString(e);
        // The duplicate check runs before saveLast. If the order were reversed, the trace would
        // always match itself.
        if (!isNewCrash(adOrigin, sample)) {
            return false;
        }
        LocalStorage.getInstance().saveLast(adOrigin, sample);
        return true;
    }

    public final boolean isNewCrash(@NonNull String adOrigin, @NonNull String sample) {
        String sampleToCheck = LocalStorage.getInstance().getString(adOrigin + "_last", null);
        // The check uses contains rather than equals, so a new trace that includes the stored one
        // counts as a repeat. When no time is stored, lastTime is 0 and the gap always exceeds a
        // day.
        if (sampleToCheck != null && sample.contains(sampleToCheck)) {
            long lastTime = LocalStorage.getInstance().getLong(adOrigin + "_last_time", 0L);
            long currentTime = System.currentTimeMillis();
            // The same crash is reported again only after a day
            return ((currentTime - lastTime) > 86400000L);
        }
        return true;
    }

    public final boolean isSdkRelated(@NonNull Throwable throwable) {
        // Walk down to the root cause, at most 20 levels deep
        Throwable current = throwable;
        int depth = 0;
        while (depth < 20) {
            Throwable cause = current.getCause();
            // The self-cause check and the limit of 20 levels keep a cyclic cause chain from
            // looping forever.
            if (cause == null || cause == current) {
                break;
            }
            current = cause;
            depth++;
        }
        StackTraceElement[] stackTrace = current.getStackTrace();
        if (stackTrace == null) {
            return false;
        }
        // Only the frames of the deepest cause reached are checked for SDK packages.
        for (StackTraceElement element : stackTrace) {
            String className = element.getClassName();
            if (className.startsWith("p.haeg.w") || className.startsWith("com.mibefen")) {
                return true;
            }
        }
        return false;
    }

    public boolean handleCrash(@NonNull Exception e) {
        // A crash outside the SDK is kept for reportSavedCrashes and never reported here. A crash
        // inside the SDK returns whether it is new.
        if (!isSdkRelated(e)) {
            LocalStorage.getInstance().putString("saved_a_crash", AppUtils.stackTraceToString(e));
            return false;
        }
        return shouldReport(e, "saved_exception_crash");
    }
}
