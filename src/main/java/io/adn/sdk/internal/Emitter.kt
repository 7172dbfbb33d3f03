package io.adn.sdk.internal

/** Marks the child of a VAST creative that holds its companion ads ([Companions]). */
internal interface Emitter : Stamp
