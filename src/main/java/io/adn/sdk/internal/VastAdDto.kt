/*
 * Holds one VAST ad's optional id and sequence plus its WrapperContract child.
 */
package io.adn.sdk.internal

internal data class VastAdDto(
   val id: String?,
   val sequence: Int?,
   val child: WrapperContract,
)
