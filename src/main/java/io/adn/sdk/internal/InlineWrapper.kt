/*
 * Wraps a VAST InLine element so it can serve as a WrapperContract.
 */
package io.adn.sdk.internal

internal data class InlineWrapper(
    val inline: VastInLineDto,
) : WrapperContract {

    override fun toString() = "InLine(inline=$inline)"
}
