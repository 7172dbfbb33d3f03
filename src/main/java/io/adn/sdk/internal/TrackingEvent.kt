package io.adn.sdk.internal

/**
 * Represents an event URL with a [io.adn.sdk.internal.AdEvent] type and
 * an optional [io.adn.sdk.internal.ParamValue].
 */
internal class TrackingEvent(val event: AdEvent, val url: String, val listener: ParamValue?)
