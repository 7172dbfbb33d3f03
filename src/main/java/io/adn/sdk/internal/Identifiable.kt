package io.adn.sdk.internal

/**
 * Something with an int id.
 */
interface Identifiable {
    /**
     * Id that an asset is looked up by; nothing here enforces uniqueness.
     */
    val id: Int
}
