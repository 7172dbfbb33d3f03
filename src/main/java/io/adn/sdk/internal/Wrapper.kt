/*
 * Adapts a VastWrapperDto to WrapperContract, with value equality provided by the data class.
 */
package io.adn.sdk.internal

internal data class Wrapper(val wrapper: VastWrapperDto) : WrapperContract
