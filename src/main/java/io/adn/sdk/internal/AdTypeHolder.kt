/*
 * Wraps a single NetworkType value in an immutable data class.
 */
package io.adn.sdk.internal

internal data class AdTypeHolder(val type: NetworkType)
