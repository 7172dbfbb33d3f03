package io.adn.sdk.internal

/** How an iframe companion is delivered: its page downloaded and cached, or loaded from its URL. */
enum class BaseRequest { DOWNLOAD, STREAMING }
