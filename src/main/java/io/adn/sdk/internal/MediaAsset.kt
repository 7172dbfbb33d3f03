package io.adn.sdk.internal

/**
 * Media asset with an id, a readiness source, an aspect ratio and a URL.
 */
sealed interface MediaAsset : Identifiable {
    /**
     * Its isReady() result is recorded as the is_cached extra when a native ad loads.
     */
    val source: ReadyCheck
    val aspectRatio: Float
    val url: String
}
