/*
 * Pairs a URL with its offset parameter value.
 */
package io.adn.sdk.internal

internal class UrlWithOffset(
    val url: String,
    val offset: ParamValue,
)
