package io.adn.sdk.internal

/**
 *
 * Expresses a user interaction with an ad.
 *
 */
internal data class UserInteraction(val type: Tagged) : Sentinel
