/*
 * Loads the playable tracking script only when a cached remote init config enables tracking and
 * gives a non-blank script URL. Otherwise it returns without doing anything.
 */
package io.adn.sdk.internal

internal class ScriptInitializer(
    private val remoteInitConfigRepository: ConfigRepository,
    private val scriptRepository: AdContentLoader,
    private val diagnosticReporter: AdPlacementController,
) {
    suspend fun fetchAndLoadScript() {
        val remoteInitConfig = remoteInitConfigRepository.cache.get() ?: return
        if (!remoteInitConfig.playableTrackingEnabled) return
        val scriptUrl = remoteInitConfig.playableTrackingScriptUrl
        if (scriptUrl.isNullOrBlank()) return

        // A loading failure is caught and reported with a download request for this URL and the
        // mapped error, so it never reaches the caller.
        runCatching { scriptRepository.loadAdContent(scriptUrl) }
            .onFailure { error ->
                diagnosticReporter.requestAd(
                    PlayableTrackingScriptDownloadRequest(scriptUrl),
                    ErrorMapper.toAdnException(error),
                )
            }
    }
}
