/*
 * A scene-loading diagnostic event whose extras are seeded with the scene's parameters.
 */
package io.adn.sdk.internal

internal class CachedValue(scene: AdInstance) : DiagnosticEventBuilder(AdStage.SceneLoading) {

    init {
        extras.putAll(DiagnosticEventBuilder.buildSceneParams(scene))
    }
}
