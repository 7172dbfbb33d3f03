package io.adn.sdk.internal

/**
 * Suspend wrapper that runs the owner's publisher-signals tracking.
 */
internal class CallbackInvokeLambda(private val owner: SdkInitializer) {
    suspend operator fun invoke() { owner.publisherSignalsTracker.track() }
}
