/*
 * Turns ticks collected from a fullscreen ad's flow into listener callbacks on its session.
 * Impressions and clicks are forwarded without ending anything. A dismiss first grants the reward
 * where that applies, then reports the close and destroys the session.
 */
package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnAdPlacement
import kotlinx.coroutines.flow.FlowCollector

internal class FullscreenEventCollector(
    private val session: FullscreenAdSession,
) : FlowCollector<Tickable> {
    override suspend fun emit(value: Tickable) {
        when (value) {
            ImpressionPayload -> {
                session.listener?.onAdImpression(adInfo = session.adInfo)
                return
            }

            ClickPayload -> {
                session.listener?.onAdClicked(adInfo = session.adInfo)
                return
            }

            is DismissAction -> {
                // A rewarded ad closed for any reason other than the user gets only onAdClosed,
                // with no onAdRewarded.
                if (session.placement == AdnAdPlacement.REWARDED) {
                    if (value.origin == CloseReason.User) {
                        session.listener?.onAdRewarded(adInfo = session.adInfo)
                    }
                }
                session.listener?.onAdClosed(adInfo = session.adInfo)
                session.destroy()
            }
        }
    }
}
