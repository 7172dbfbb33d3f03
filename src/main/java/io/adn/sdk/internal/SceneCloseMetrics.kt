/*
 * Records what happened while a scene was shown, up to its close: timings, redirection and
 * background durations, tap, swipe and CTA counts, skip state and game outcome.
 */
package io.adn.sdk.internal

internal data class SceneCloseMetrics(
    val assetId: String?,
    val assetType: String,
    val showDuration: Double?,
    val timeToClose: Double?,
    val closeType: CloseMode,
    val redirectionDurations: ArrayList<Double>,
    val backgroundDurations: ArrayList<Double>,
    val tapCount: Int,
    val swipeCount: Int,
    val ctaClickCount: Int,
    val swipeDuration: Double?,
    val isSkipped: Boolean,
    val gameStarted: Boolean,
    val wonGame: Boolean?,
    val timeToStart: Double?,
    val frameworkDetected: String?,
)
