/*
 * Waits 200 ms, then posts a ClickThrough unless the session params block it: CTA clicks always
 * post, DisableAll blocks other elements, and OnlyClick lets them through only after a recent tap.
 */
package io.adn.sdk.internal

import io.adn.sdk.internal.AdSessionParams.DisableAll as CtaOnly
import io.adn.sdk.internal.AdSessionParams.OnlyClick as DefaultAnimationType
import io.adn.sdk.publisher.AdnClickElement

import kotlinx.coroutines.delay

internal suspend fun ActivityHandler.dispatchDelayedClick(clickContext: OpenAction) {
    delay(200)
    // True only if shownAt is non-null and less than 500 ms old; a null shownAt gives false.
    val recentTap = shownAt?.let { System.currentTimeMillis() - it < 500L } ?: false
    val shouldDispatch = when (clickContext.clickElement) {
        is AdnClickElement.Cta -> true
        else -> when (sessionParams) {
            CtaOnly -> false
            DefaultAnimationType -> recentTap
            else -> true
        }
    }
    if (shouldDispatch) {
        post(
            ClickThrough(viewPosition, clickContext.clickElement, recentTap),
        )
    }
}
