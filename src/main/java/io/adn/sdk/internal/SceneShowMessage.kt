/*
 * Diagnostic event for the SceneShow stage that fills extras from the scene's parameters.
 */
package io.adn.sdk.internal

import java.util.ArrayList

internal class SceneShowMessage(scene: AdInstance) : DiagnosticEventBuilder(AdStage.SceneShow) {
    val items = ArrayList<Any>()

    init {
        extras.putAll(buildSceneParams(scene))
    }
}
