/*
 * Diagnostic event for a skipped scene, carrying that scene's parameters in its extras.
 */
package io.adn.sdk.internal

internal class SceneSkippedEvent(scene: AdInstance) :
    DiagnosticEventBuilder(AdStage.SceneSkipped) {

    init {
        val sceneParams = buildSceneParams(scene)
        extras.putAll(sceneParams)
    }
}
