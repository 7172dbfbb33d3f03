package io.adn.sdk.internal

/**
 * Groups the config repository and the script loader so they travel together.
 */
internal class InitConfigHolder(
    val remoteInitConfigRepository: ConfigRepository,
    val scriptRepository: AdContentLoader,
) {
    /** The playable tracking script that the init config turns on, for ads of the format. */
    fun getTrackingScript(format: AdFormat): String? =
        scriptRepository.content.takeIf { remoteInitConfigRepository.cache.get()?.playableTrackingEnabled == true }
}
