/*
 * Pairs an identifier string with image data of any type.
 */
package io.adn.sdk.internal

internal data class NativeAdImageUiState(
    val uuid: String,
    val data: Any,
)
