package io.adn.sdk.internal

/** A scene whose assets are loaded. */
object ImageSuccessState : Payload
