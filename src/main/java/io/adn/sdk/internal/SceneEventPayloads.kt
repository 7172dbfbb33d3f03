package io.adn.sdk.internal

/** A scene's impression trackers were sent: the ad's impression. */
internal object ImpressionPayload : Tickable

/** A scene was clicked through: the ad's click. */
internal object ClickPayload : Tickable
