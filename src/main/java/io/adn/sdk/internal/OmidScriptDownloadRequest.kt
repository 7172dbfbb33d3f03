/*
 * A diagnostic event for the OMID script download stage, carrying the script location under
 * "file_url".
 */
package io.adn.sdk.internal

class OmidScriptDownloadRequest : DiagnosticEventBuilder(AdStage.OmidScriptDownload) {
    init {
        this.extras["file_url"] = "https://cdn.example/omsdk/android/script/1.6.9/omsdk-v1.js"
    }
}
