package io.adn.sdk.internal

/** Who closed the ad: the user, or the system (the activity went away). */
enum class CloseReason { User, System }
