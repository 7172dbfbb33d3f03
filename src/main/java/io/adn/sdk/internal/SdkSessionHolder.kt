/*
 * Holds the SDK session repository for callers that need it.
 */
package io.adn.sdk.internal

internal class SdkSessionHolder(
    val sdkSessionRepository: SdkSessionRepository,
)
