package io.adn.sdk.internal

/** Emits [signal] to the registry's event flow. */
internal class SignalEmitLambda(
    private val repository: SharedFlowRegistry<*, ActionCommand>,
    private val signal: ActionCommand,
) {
    /**
     * This may suspend while the shared flow cannot accept the signal yet, so call it from a
     * coroutine that can wait.
     */
    suspend operator fun invoke() {
        repository.eventFlow.emit(signal)
    }
}
