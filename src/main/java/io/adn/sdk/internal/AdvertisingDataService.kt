/*
 * Reads the advertising ID and the app set ID through Google Play services. A load starts on the
 * IO dispatcher as soon as the service is created, and the combined result is kept in cachedIds.
 * loadDeviceIds returns the cache once it is set; otherwise it queries both sources, logging each
 * failure and treating it as null.
 */
package io.adn.sdk.internal

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdInfo
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AdvertisingDataService(
    context: Context,
) {
  private val context: Context

  private var cachedIds: AdvertisingInfo? = null

  init {
    this.context = context
    CoroutineScope(Dispatchers.IO).launch { loadDeviceIds() }
  }

  suspend fun fetchAppSetIdInfo(): AppSetIdInfo? {
    val result = runCatching {
      val task = AppSet.getClient(context).appSetIdInfo
      // Suspends until the listener on the Play services task resumes the continuation with the
      // task's outcome.
      suspendCoroutine<AppSetIdInfo> { continuation ->
        task.addOnCompleteListener(TaskResumeListener(continuation))
      }
    }
    result.exceptionOrNull()?.let { throwable ->
      AdnLog.e("AdvertisingDataService", throwable)
    }
    return result.getOrNull()
  }

  suspend fun loadDeviceIds(): AdvertisingInfo? {
    if (cachedIds != null) return cachedIds
    val adIdResult = runCatching { AdvertisingIdClient.getAdvertisingIdInfo(context) }
    adIdResult.exceptionOrNull()?.let { throwable ->
      AdnLog.e("AdvertisingDataService", throwable)
    }
    val adIdInfo: AdvertisingIdClient.Info? = adIdResult.getOrNull()
    val appSetInfo: AppSetIdInfo? = fetchAppSetIdInfo()
    // Only cache when at least one of the identifiers could be read.
    if (adIdInfo != null || appSetInfo != null) {
      cachedIds = AdvertisingInfo(
          adIdInfo?.id,
          appSetInfo?.id,
          appSetInfo?.scope,
          adIdInfo?.isLimitAdTrackingEnabled,
      )
    }
    // Returns null when neither identifier could be read, so a later call retries both lookups.
    return cachedIds
  }
}
