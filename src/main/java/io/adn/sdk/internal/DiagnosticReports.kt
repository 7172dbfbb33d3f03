package io.adn.sdk.internal

/**
 * The forms in which the ad formats report diagnostic events through [AdPlacementController]:
 * a start ([AdPlacementController.showAd]), a success ([AdPlacementController.requestAdWithCallback]),
 * a failure ([AdPlacementController.requestAd]) or a single event ([AdPlacementController.loadAd]).
 */
internal object DiagnosticReports {
    /** The ad's show ends with the user's or the system's close. */
    fun reportClose(reporter: AdPlacementController, event: DiagnosticEventBuilder) =
        reporter.requestAdWithCallback(event) {}
}

/** The failure of the event. */
internal fun AdPlacementController.report(request: DiagnosticEventBuilder, error: AdException2) = requestAd(request, error)

internal fun AdPlacementController.reportLoadFailure(event: DiagnosticEventBuilder, error: AdException2) = requestAd(event, error)

internal fun AdPlacementController.showAd(event: DiagnosticEventBuilder, error: AdException2) = requestAd(event, error)

/** The start of the event. */
internal fun AdPlacementController.requestAd(event: DiagnosticEventBuilder) = showAd(event) {}

/** The success of the event, its extras first updated by [block]. */
internal fun AdPlacementController.reportSuccess(event: DiagnosticEventBuilder, block: DiagnosticEventBuilder.() -> Unit = {}) =
    requestAdWithCallback(event) { it.block() }

internal fun AdPlacementController.finishAd(event: DiagnosticEventBuilder) = requestAdWithCallback(event) {}

/** A single event, its extras first updated by [block]. */
internal fun AdPlacementController.prepareAd(event: DiagnosticEventBuilder, block: () -> Unit) = loadAd(event) { block() }

// The native ad's forms of the same reports
internal fun AdPlacementController.reportStart(event: DiagnosticEventBuilder, block: () -> Unit) = showAd(event) { block() }

internal fun AdPlacementController.reportAttempt(event: DiagnosticEventBuilder) = showAd(event) {}

internal fun AdPlacementController.attachEffectCollector(event: DiagnosticEventBuilder) = requestAdWithCallback(event) {}

internal fun AdPlacementController.applyErrorEvent(event: DiagnosticEventBuilder, error: AdException2) = requestAd(event, error)

internal fun AdPlacementController.reportError(event: DiagnosticEventBuilder, error: AdException2) = requestAd(event, error)

internal fun AdPlacementController.reportEvent(event: DiagnosticEventBuilder, block: () -> Unit = {}) = loadAd(event) { block() }

/** The success of the native ad's load. */
internal fun reportEvent(reporter: AdPlacementController, event: DiagnosticEventBuilder) = EventBridge.onAdLoadFinished(reporter, event)
