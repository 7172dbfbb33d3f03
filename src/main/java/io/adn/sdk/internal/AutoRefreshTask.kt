package io.adn.sdk.internal

/**
 * Runs attribution tracking only when a cached init response exists and its autoRefreshAdId is
 * true; a null response skips it.
 */
internal suspend fun SdkInitializer.autoRefresh() {
    if (sdkConfigRepository.currentSdkInitResponse()?.autoRefreshAdId == true) {
        trackAttributionUseCase()
    }
}
