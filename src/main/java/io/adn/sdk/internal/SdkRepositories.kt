/*
 * Groups the publisher-signals holder and the session repository as one pair of read-only
 * references.
 */
package io.adn.sdk.internal

internal class SdkRepositories(
    val publisherSignalsRepository: PayloadHolder,
    val sdkSessionRepository: SdkSessionRepository,
)
