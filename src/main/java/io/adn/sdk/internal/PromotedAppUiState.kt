/*
 * Holds display values for a promoted app; every field may be null.
 */
package io.adn.sdk.internal

public data class PromotedAppUiState(
    val filePath: String?,
    val iconUrl: String?,
    val name: String?,
    val description: String?
)
