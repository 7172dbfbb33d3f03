package io.adn.sdk.internal

internal suspend fun emitEvent(renderer: NativeAdViewRenderer, holder: Holder) =
  renderer.clickEventFlow.emit(holder)
