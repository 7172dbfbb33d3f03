package io.adn.sdk.internal

/** What an ad asset holds: an HTML page, an image or a video. */
enum class AssetType { Html, Image, Video }
