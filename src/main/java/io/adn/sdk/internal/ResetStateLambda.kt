/*
 * Suspending callable that trims the storage cache, then clears the ExoPlayer cache, both through
 * the SdkInitializer's storage repository.
 */
package io.adn.sdk.internal

import kotlinx.coroutines.CoroutineScope

internal class ResetStateLambda(
   private val sdkInitializer: SdkInitializer,
) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(scope: CoroutineScope) {
      sdkInitializer.storageRepository.trimCache()
      sdkInitializer.storageRepository.clearExoPlayerCache()
   }
}
