package io.adn.sdk.internal

/** The diagnostic event of the bid request the SDK makes for its own bid. */
internal class BidFetchErrorType : DiagnosticEventBuilder(AdStage.AdRequest)

/** Runs [block] between the start and the success or failure report of [event]. */
internal inline fun <T> runCatchingReporting(
    event: DiagnosticEventBuilder,
    reporter: AdPlacementController,
    block: () -> T,
): Result<T> {
    /**
     * The start is reported before the block runs, so every success or failure report follows a
     * start; a throw in the block is caught here and never rethrown.
     */
    reporter.showAd(event) {}
    return runCatching(block)
        .onSuccess { reporter.requestAdWithCallback(event) {} }
        .onFailure { reporter.requestAd(event, it.toAdnException()) }
}
