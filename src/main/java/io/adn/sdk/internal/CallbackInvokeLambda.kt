package io.adn.sdk.internal

/**
 * Suspend wrapper that tells the owner's publisher-signals sink that the SDK is ready.
 */
internal class CallbackInvokeLambda(private val owner: SdkInitializer) {
    suspend operator fun invoke() { owner.publisherSignalsTracker.onReady() }
}
