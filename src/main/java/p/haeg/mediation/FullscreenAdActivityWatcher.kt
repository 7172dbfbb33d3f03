/*
 * Detects when a full-screen ad's activity, matched against a configured list of class names, is
 * shown and passes it to a callback. configure must run first; notifyAdDisplayed tries the given
 * view, then the current foreground activity, and otherwise either reports an empty value when the
 * app is in the background or subscribes to foreground-activity changes until a listed activity
 * appears. clear unsubscribes and drops all state.
 */
package p.haeg.mediation

import android.app.Activity
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import java.lang.ref.WeakReference

class FullscreenAdActivityWatcher {

    private var adFormat: AdFormat? = null
    private var displayActivityClassNameList: List<String>? = emptyList()
    private var onAdActivityDisplayed: ((Any?) -> Unit)? = null

    fun configure(
        adFormat: AdFormat,
        displayActivityClassNameList: List<String>?,
        onAdActivityDisplayed: ((Any?) -> Unit)?
    ) {
        this.adFormat = adFormat
        this.displayActivityClassNameList = displayActivityClassNameList
        this.onAdActivityDisplayed = onAdActivityDisplayed
    }

    fun notifyAdDisplayed(adNetworkView: Any?) {
        val format = adFormat ?: return
        // Nothing is reported for non-full-screen formats or when none of the listed class names
        // is on the classpath.
        if (!format.isFullScreenFormat() || !containsDisplayActivity(displayActivityClassNameList)) return

        if (adNetworkView is Activity) {
            // The ad view itself is preferred when it is one of the listed activities.
            if (ForegroundActivityManager.isDisplayActivity(adNetworkView, displayActivityClassNameList)) {
                onAdActivityDisplayed?.invoke(adNetworkView)
            } else {
                val fg = ForegroundActivityManager.currentActivity()
                if (ForegroundActivityManager.isDisplayActivity(fg, displayActivityClassNameList)) {
                    onAdActivityDisplayed?.invoke(fg)
                } else {
                    // Either reports an empty value or subscribes; the foreground activity is then
                    // checked again and, on a match, the subscription is dropped before reporting.
                    waitForForeground()
                    val resolved = ForegroundActivityManager.currentActivity()
                    if (ForegroundActivityManager.isDisplayActivity(resolved, displayActivityClassNameList)) {
                        unsubscribe()
                        onAdActivityDisplayed?.invoke(resolved)
                    }
                }
            }
        } else {
            val fg = ForegroundActivityManager.currentActivity()
            if (ForegroundActivityManager.isDisplayActivity(fg, displayActivityClassNameList)) {
                onAdActivityDisplayed?.invoke(fg)
            } else {
                // Same fallback as for an Activity view that is not listed.
                waitForForeground()
                val resolved = ForegroundActivityManager.currentActivity()
                if (ForegroundActivityManager.isDisplayActivity(resolved, displayActivityClassNameList)) {
                    unsubscribe()
                    onAdActivityDisplayed?.invoke(resolved)
                }
            }
        }
    }

    private fun waitForForeground() {
        if (!ForegroundActivityManager.isAppInForeground()) {
            // When the app is not in the foreground the callback receives Defaults.emptyValue()
            // instead of waiting.
            onAdActivityDisplayed?.invoke(Defaults.emptyValue())
        } else {
            SdkManager.getScope().subscribe(SdkEvent.APP_ON_FOREGROUND_ACTIVITY_CHANGED, ::onForegroundActivityChanged)
        }
    }

    private fun onForegroundActivityChanged(weakRefActivity: WeakReference<Activity>?){
        // An activity already gone from the weak reference is ignored; only a listed activity ends
        // the subscription.
        weakRefActivity?.get()?.let { activity ->
            if (ForegroundActivityManager.isDisplayActivity(activity, displayActivityClassNameList)) {
                unsubscribe()
                onAdActivityDisplayed?.invoke(activity)
            }
        }
    }

    private fun containsDisplayActivity(activityClassNameList: List<String>?): Boolean {
        // A null list counts as no match.
        return activityClassNameList?.any { it.isClassAvailable() } ?: false
    }

    fun clear() {
        unsubscribe()
        displayActivityClassNameList = null
        onAdActivityDisplayed = null
        adFormat = null
    }

    private fun unsubscribe() {
        SdkManager.getScope().unsubscribe(SdkEvent.APP_ON_FOREGROUND_ACTIVITY_CHANGED, ::onForegroundActivityChanged)
    }

}
