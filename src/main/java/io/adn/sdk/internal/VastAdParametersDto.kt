/*
 * Holds a VAST ad parameters value and whether it is XML-encoded, where null means unknown.
 */
package io.adn.sdk.internal

internal data class VastAdParametersDto(
    val value: String,
    val isXmlEncoded: Boolean?
)
