/*
 * Integer id and string value; toString prints the prefix Data.
 */
package io.adn.sdk.internal

internal data class IdValuePair(override val id: Int, val value: String) : Identifiable {
    override fun toString(): String = "Data(id=$id, value=$value)"
}
