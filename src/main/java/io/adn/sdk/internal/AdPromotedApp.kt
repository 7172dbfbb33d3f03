/*
 * Holds an advertised app's icon address, name and description, each possibly null.
 */
package io.adn.sdk.internal

internal data class AdPromotedApp(
    val iconUrl: String?,
    val name: String?,
    val description: String?,
)
