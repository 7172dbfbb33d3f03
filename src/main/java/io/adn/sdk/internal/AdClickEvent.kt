/*
 * Builds the ad-click diagnostic event from the scene's parameters and tags its source as "user".
 */
package io.adn.sdk.internal

internal class AdClickEvent(scene: AdInstance) : DiagnosticEventBuilder(AdStage.AdClick) {
  init {
    extras.putAll(buildSceneParams(scene))
    extras["source"] = "user"
  }
}
