/*
 * Fetches the icon through sceneLoader and yields null without fetching when iconUrl is null.
 */
package io.adn.sdk.internal

internal suspend fun loadUrl(request: AdPromotedApp, fetcher: VastSceneLoader) =
  request.iconUrl?.let { fetcher.sceneLoader.fetchImage(it) }
