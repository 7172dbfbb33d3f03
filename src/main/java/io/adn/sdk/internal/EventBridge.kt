package io.adn.sdk.internal

internal abstract class EventBridge {
    companion object {
        /**
         * These empty receivers are passed as completion callbacks, so loading, showing and
         * requesting run without any follow-up work.
         */
        fun AdEvent.noOpAfterLoad() {}

        fun AdPlacementController.loadAdNoOp(event: AdEvent) {
            loadAd(event) { it.noOpAfterLoad() }
        }

        fun AdEvent.noOpAfterShow() {}

        fun AdPlacementController.showAdNoOp(event: AdEvent) {
            showAd(event) { it.noOpAfterShow() }
        }

        fun AdEvent.noOpAfterRequest() {}

        fun AdPlacementController.requestAdNoOp(event: AdEvent) {
            requestAdWithCallback(event) { it.noOpAfterRequest() }
        }
    }
}
