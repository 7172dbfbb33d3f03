package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnAdPlacement

// Implementation that ignores every call, used where no diagnostics should be reported.
internal class NoOpDiagnosticsReporter() : AdPlacementController {

    /**
     * Every method drops its arguments, so neither the builder nor the update block is ever used
     * or invoked.
     */
    override fun requestAd(diagnosticEventBuilder: DiagnosticEventBuilder, exception: AdException) {
        // nothing by design
    }

    override fun setSkipOffset(skipOffset: Int) {
        // nothing by design
    }

    override fun setListener(response: BidResponse) {
        // nothing by design
    }

    override fun setPlacement(adPlacement: AdnAdPlacement) {
        // nothing by design
    }

    /**
     * updateBlock is never called, so callers must not rely on it running.
     */
    override fun showAd(diagnosticEventBuilder: DiagnosticEventBuilder, updateBlock: (DiagnosticEventBuilder) -> Unit) {
        // nothing by design
    }

    override fun loadAd(
        diagnosticEventBuilder: DiagnosticEventBuilder,
        updateBlock: (DiagnosticEventBuilder) -> Unit
    ) {
        // nothing by design
    }

    override fun requestAdWithCallback(
        diagnosticEventBuilder: DiagnosticEventBuilder,
        updateBlock: (DiagnosticEventBuilder) -> Unit
    ) {
        // nothing by design
    }

    /**
     * With no state to hold, reset and repeated calls are harmless in any order.
     */
    override fun reset() {
        // nothing by design
    }

}
