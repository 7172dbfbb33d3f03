/*
 * Browser event that carries the URL of a requested deep link.
 */
package io.adn.sdk.internal

internal data class DeepLinkRequested(val url: String) : BrowserEvent
