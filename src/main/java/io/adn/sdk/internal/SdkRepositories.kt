package io.adn.sdk.internal

internal class SdkRepositories(
    val publisherSignalsRepository: PublisherSignalsRepository,
    val sdkSessionRepository: Listener,
)
