/*
 * Data class pairing an optional id with an impression URL; equality compares both.
 */
package io.adn.sdk.internal

internal data class WrapperAdSystem(
    val id: String?,
    val impressionUrl: String,
) {
    override fun toString() = "VastImpressionDto(id=$id, impressionUrl=$impressionUrl)"
}
