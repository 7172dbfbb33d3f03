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
