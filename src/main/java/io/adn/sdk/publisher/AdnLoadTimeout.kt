package io.adn.sdk.publisher

/**
 * Defines ad loading timeout durations in milliseconds.
 */
enum class AdnLoadTimeout(val durationMs: Long) {
    /**
     * Mediation timeout stays below the default one: 29 s against 60 s.
     */
    MEDIATION(29_000L),
    DEFAULT(60_000L)
}
