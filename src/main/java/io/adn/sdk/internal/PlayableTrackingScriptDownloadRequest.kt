/*
 * Builds a diagnostic event for the playable tracking script download stage and records the file
 * URL under file_url.
 */
package io.adn.sdk.internal

internal class PlayableTrackingScriptDownloadRequest(
    fileUrl: String
) : DiagnosticEventBuilder(AdStage.PlayableTrackingScriptDownload) {

    init {
        extras["file_url"] = fileUrl
    }
}
