package io.adn.sdk.internal

/** How the close control of a scene looks and behaves. */
enum class CloseButtonType { ProgressbarWithClose, CountdownWithClose, SimpleCross, GoToStore }
