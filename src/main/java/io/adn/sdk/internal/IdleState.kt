package io.adn.sdk.internal

/**
 * Single shared idle state: of a scene's bubble, and of a scene whose assets are not loaded yet.
 */
object IdleState : BaseState(), Payload
