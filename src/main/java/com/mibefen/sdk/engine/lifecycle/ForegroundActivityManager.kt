package com.mibefen.sdk.engine.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.mibefen.sdk.engine.MibeFen
import java.lang.ref.WeakReference
import p.haeg.mediation.AdEvent
import p.haeg.mediation.AppStateHolder
import p.haeg.mediation.SdkManager

/**
 * Tracks the app's activities: the one in the foreground, and whether the app is. It dispatches the
 * app's return from the background, each activity that comes to the foreground and each that stops on
 * SdkManager's event bus.
 */
object ForegroundActivityManager : Application.ActivityLifecycleCallbacks {
    /**
     * Volatile because it is written on the main thread and read from any thread. It is weak so
     * that it never holds an activity.
     */
    @Volatile
    private var current: WeakReference<Activity>? = null
    // the activities whose start was seen: a stop of one started before tracking isn't counted
    private val started = HashSet<Int>()
    private var tracking = false

    @Synchronized
    fun startTracking() {
        // A second call returns at once, so the callbacks are registered only once.
        if (tracking) return
        // This needs initialize first. Without an Application context it returns with tracking
        // off, so a later call can try again.
        val application = MibeFen.getContext() as? Application ?: return
        application.registerActivityLifecycleCallbacks(this)
        tracking = true
    }

    fun currentActivity(): Activity? = current?.get()

    fun getForegroundActivity(): Activity? = currentActivity()

    fun isExpectedActivity(activity: Activity, activityClassNames: List<String>): Boolean =
        isDisplayActivity(activity, activityClassNames)

    /**
     * A null state, before any start is seen, counts as not in the foreground.
     */
    fun isAppInForeground(): Boolean = AppStateHolder.getState() == true

    fun isDisplayActivity(activity: Activity?, activityClassNames: List<String>?): Boolean =
        activity != null && activityClassNames?.contains(activity.javaClass.name) == true

    @Synchronized
    override fun onActivityStarted(activity: Activity) {
        // Keyed by identity hash, so the set holds no activity itself.
        started.add(System.identityHashCode(activity))
        // Only a return from a background that was seen counts; the activities started before tracking aren't known.
        if (AppStateHolder.getState() == false) SdkManager.getScope().dispatch(AdEvent.APP_ON_FOREGROUND, false)
        AppStateHolder.setState(true)
    }

    override fun onActivityResumed(activity: Activity) {
        // Not cleared on stop. It becomes null only once the activity is collected.
        current = WeakReference(activity)
        SdkManager.getScope().dispatch(AdEvent.APP_ON_FOREGROUND_ACTIVITY_CHANGED, WeakReference(activity))
    }

    @Synchronized
    override fun onActivityStopped(activity: Activity) {
        // The app counts as backgrounded only when the last started activity stops. If A and B
        // start and A stops, B remains, so the app stays in the foreground.
        if (started.remove(System.identityHashCode(activity)) && started.isEmpty()) AppStateHolder.setState(false)
        SdkManager.getScope().dispatch(AdEvent.APP_ON_FOREGROUND_ACTIVITY_STOPPED, WeakReference(activity))
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
