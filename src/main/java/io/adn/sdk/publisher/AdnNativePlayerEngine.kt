/*
 * Closed set of player engine choices: Default, or Exo with two flags that both default to false.
 */
package io.adn.sdk.publisher

import androidx.compose.runtime.Immutable

@Immutable
sealed interface AdnNativePlayerEngine {
    data object Default : AdnNativePlayerEngine

    data class Exo(
        val useSharedPlayer: Boolean = false,
        val useTextureSurface: Boolean = false,
    ) : AdnNativePlayerEngine
}
