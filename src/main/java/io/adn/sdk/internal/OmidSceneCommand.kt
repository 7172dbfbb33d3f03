/*
 * Diagnostic event builder for the OMID session stage, tagged with the scene type.
 */
package io.adn.sdk.internal

internal class OmidSceneCommand(sceneType: String) : DiagnosticEventBuilder(AdStage.OmidSession) {

    init {
        extras["scene_type"] = sceneType
    }
}
