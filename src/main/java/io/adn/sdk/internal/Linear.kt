/*
 * Wraps one VAST linear DTO so that it can be used as a Stamp.
 */
package io.adn.sdk.internal

internal data class Linear(
    val linear: VastLinearDto,
) : Stamp
