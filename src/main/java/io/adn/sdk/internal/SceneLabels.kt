package io.adn.sdk.internal

/** The label of a scene in its tracking info and metrics: its type ([sceneType]). */
internal object SceneLabels {
    /**
     * Scenes of the same type get the same label, so labels are not unique.
     */
    fun label(scene: AdInstance): String = scene.sceneType()
}
