package io.adn.sdk.internal

/**
 * Wraps an AdException as a Payload so errors travel the same path as results.
 */
public data class Failure(
    val error: AdException,
) : Payload
