package io.adn.sdk.internal

/** Which clicks of a scene redirect: all of them, only the explicit click targets, or none. */
enum class AdSessionParams { KeepAll, OnlyClick, DisableAll }
