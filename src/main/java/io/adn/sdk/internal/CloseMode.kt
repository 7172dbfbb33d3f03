package io.adn.sdk.internal

/** How a scene was closed: by the user, automatically, or skipped. */
enum class CloseMode { USER, AUTO, SKIP }
