/*
 * Image url with a fixed priority of 0, which is also mixed into its hash.
 */
package io.adn.sdk.internal

internal data class PrioritizedImage(val url: String) : Prioritized {
    override val priority get() = 0

    override fun hashCode(): Int {
        return url.hashCode() * 31 + priority.hashCode()
    }

    override fun toString(): String {
        return "Image(url=$url, priority=0)"
    }
}
