package io.adn.sdk.internal

/**
 * Runs attribution tracking only when self-attribution tracking is enabled
 * ("enable_self_attribution_tracking" SDK parameter).
 */
internal suspend fun SdkInitializer.autoRefresh() {
    if (sdkConfigRepository.dataSource.sdkParameters.isSelfAttributionTrackingEnabled) {
        trackAttributionUseCase()
    }
}
