package io.adn.sdk.internal

/** Where an ad web view's action comes from: an `mraid://` command, or a link out of the ad. */
enum class ActionType { MRAID, EXTERNAL_REDIRECTION }
