/*
 * Holds HTML text as a Prioritized resource with fixed priority 2. Equality compares content only.
 */
package io.adn.sdk.internal

internal data class HtmlResource(val content: String) : Prioritized {
    override val priority: Int = 2

    override fun hashCode(): Int = content.hashCode() * 31 + priority.hashCode()

    override fun toString(): String = "Html(content=$content, priority=$priority)"
}
