/*
 * Used as a callback taking a buffering percentage. Each call appends the value to the impression
 * event items and rewrites the buffering_positions extra as all items joined by "|", for example
 * "25.0|50.0".
 */
package io.adn.sdk.internal

internal class PlayerBufferingListener(private val owner: VideoSceneFacade) : (Double) -> Unit {
    override fun invoke(bufferPercent: Double) {
        with(owner.sceneController.impressionEvents) {
            items += bufferPercent
            extras["buffering_positions"] = items.joinToString("|")
        }
    }
}
