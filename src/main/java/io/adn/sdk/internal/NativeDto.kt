/*
 * Wraps a native request string, and the no-argument constructor supplies an empty assets list.
 */
package io.adn.sdk.internal

import kotlinx.serialization.Serializable

@Serializable
internal data class NativeDto(
  val request: String,
) {
  constructor() : this("{\"native\":{\"assets\":[]}}")
}
