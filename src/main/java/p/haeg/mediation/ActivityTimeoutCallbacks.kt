package p.haeg.mediation

import android.app.Activity
import java.lang.ref.WeakReference

/** What a CountdownTimer tells its feature about the activity that shows the ad. */
interface ActivityTimeoutCallbacks {
    /** Nothing in the foreground shows the ad. */
    fun onActivityNotFound() {}

    /** The foreground activity isn't one that shows the ad. */
    fun onActivityNotFound(mainInfo: String, extractedActivityClassName: String) {}

    /**
     * Every method here has an empty default, so a feature overrides only the ones it needs. This
     * one means the foreground activity is one of the ad's.
     */
    fun onActivityFound(activity: WeakReference<Activity>) {}

    /** The ad's activity is past its time: the countdown ended and it is being closed. */
    fun onActivityTimeout(activity: WeakReference<Activity>) {}
}
