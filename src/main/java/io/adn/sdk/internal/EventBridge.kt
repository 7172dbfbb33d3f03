/*
 * Companion helpers that run an AdPlacementController's loadAd, showAd and requestAdWithCallback
 * with empty after-callbacks, plus hooks that pass a DiagnosticEventBuilder to those calls or add
 * bid timing to its extras.
 */
package io.adn.sdk.internal

internal abstract class EventBridge {
    companion object {
        fun DiagnosticEventBuilder.noOpAfterLoad() {}

        fun AdPlacementController.loadAdNoOp(event: DiagnosticEventBuilder) {
            loadAd(event) { it.noOpAfterLoad() }
        }

        fun DiagnosticEventBuilder.noOpAfterShow() {}

        fun AdPlacementController.showAdNoOp(event: DiagnosticEventBuilder) {
            showAd(event) { it.noOpAfterShow() }
        }

        fun DiagnosticEventBuilder.noOpAfterRequest() {}

        fun AdPlacementController.requestAdNoOp(event: DiagnosticEventBuilder) {
            requestAdWithCallback(event) { it.noOpAfterRequest() }
        }

        /** Reports the start of the event. */
        fun reportStart(eventManager: AdPlacementController, eventBuilder: DiagnosticEventBuilder) {
            eventManager.showAd(eventBuilder) { it.noOpAfterShow() }
        }

        /** Records on the load event how long the bid took, fetched or given. */
        fun onBidRequestFinished(eventManager: AdPlacementController, eventBuilder: DiagnosticEventBuilder) {
            // elapsedMs is read as a start time: if it was 1,500 ms ago, bid_duration becomes 1.5
            // seconds, and a null elapsedMs stores null.
            eventBuilder.extras["bid_duration"] =
                eventBuilder.elapsedMs?.let { (System.currentTimeMillis() - it) / 1_000.0 }
        }

        /** Reports the success of the load event. */
        fun onAdLoadFinished(eventManager: AdPlacementController, eventBuilder: DiagnosticEventBuilder) {
            // Hands the builder to requestAdWithCallback through requestAdNoOp, with an empty
            // after-callback.
            eventManager.requestAdNoOp(eventBuilder)
        }
    }
}
