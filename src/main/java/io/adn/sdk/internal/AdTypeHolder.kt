package io.adn.sdk.internal

/**
 * Wraps one ad type in a plain class.
 */
class AdTypeHolder(val type: AdType)
