package io.adn.sdk.internal

/**
 * Exposes an integer priority.
 */
interface Prioritized {
    /**
     * Only the value is exposed; how it orders items is up to callers.
     */
    val priority: Int
}
