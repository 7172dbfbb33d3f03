/*
 * Pairs an asset id with text that customData reads by id.
 */
package io.adn.sdk.internal

data class Title(override val id: Int, val text: String) : Identifiable
