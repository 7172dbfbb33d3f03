package io.adn.sdk.internal

/** What the ad's web view reports: the outcome of its page load. */
internal sealed interface EventCommand {
    /**
     * Success and failure of the load travel in one command, as a Result.
     */
    data class Loaded(val result: Result<Unit>) : EventCommand
}
