/*
 * A BrowserEvent that carries only the URL string it refers to.
 */
package io.adn.sdk.internal

internal data class LoadInitiated(val url: String) : BrowserEvent
