/*
 * Suspends while the loader runs loadCreative for the given activity and ad instance.
 */
package io.adn.sdk.internal

import android.app.Activity

internal suspend fun showActivity(onMainThread: AdRequestLoader, activity: Activity, context: AdInstance) {
  onMainThread.loadCreative(activity, context)
}
