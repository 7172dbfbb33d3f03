package io.adn.sdk.internal

import android.app.Activity

suspend fun showActivity(onMainThread: AdRequestLoader, activity: Activity, context: AdInstance) {
  onMainThread.loadCreative(activity, context)
}
