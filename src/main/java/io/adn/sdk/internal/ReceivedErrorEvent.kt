/*
 * Browser event carrying the failing URL, which may be null, and its AdnWebViewError. Equality
 * compares both.
 */
package io.adn.sdk.internal

import io.adn.sdk.publisher.inappbrowser.AdnWebViewError

class ReceivedErrorEvent internal constructor(
    val url: String?, 
    val error: AdnWebViewError
) : BrowserEvent {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is ReceivedErrorEvent -> false
        url != other.url -> false
        error != other.error -> false
        else -> true
    }

    /**
     * Kotlin's nullable hashCode gives 0 for a null url, which leaves just the error's hash.
     */
    override fun hashCode() = url.hashCode().times(31) + error.hashCode()
    override fun toString() = "LoadError(url=$url, error=$error)"
}
