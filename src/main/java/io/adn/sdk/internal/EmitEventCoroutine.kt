/*
 * Forwards an event to the renderer's clickEventFlow, suspending for as long as emit suspends.
 */
package io.adn.sdk.internal

internal suspend fun emitEvent(renderer: NativeAdViewRenderer, event: NativeAdEvent) =
  renderer.clickEventFlow.emit(event)
