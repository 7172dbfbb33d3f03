package io.adn.sdk.internal

/**
 * Companions
 *
 * Description:
 * Container for the companions of a creative.
 */
internal data class Companions(
    val companions: List<VastCompanionDto>
): Emitter
