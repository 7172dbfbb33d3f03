package io.adn.sdk.internal

internal abstract class EventBridge {
    companion object {
        /**
         * These empty receivers are passed as completion callbacks, so loading, showing and
         * requesting run without any follow-up work.
         */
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
    }
}
