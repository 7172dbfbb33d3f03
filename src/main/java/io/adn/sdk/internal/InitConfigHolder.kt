package io.adn.sdk.internal

/**
 * Groups the config repository and the script loader so they travel together.
 */
internal class InitConfigHolder(
    val remoteInitConfigRepository: ConfigRepository,
    val scriptRepository: AdContentLoader,
)
