package io.adn.sdk.internal

/** Whether a scene's assets are preloaded with the ad or only downloaded. */
enum class LoadMode { DownloadAndPreload, DownloadOnly }
