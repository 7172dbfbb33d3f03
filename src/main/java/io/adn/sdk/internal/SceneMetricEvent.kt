package io.adn.sdk.internal

/** A user gesture that a scene's metrics count: a tap ([SceneEventCount]) or a [Swipe]. */
interface SceneMetricEvent

/** A tap on the scene. */
enum class SceneEventCount : SceneMetricEvent, Tagged { Clicked }
