/*
 * Pairs a local HTML file with the handler that renders it, and serves both through the
 * AdRenderable contract.
 */
package io.adn.sdk.internal

internal data class HtmlCreative(
    private val controller: ActivityHandler,
    val resource: LocalFile,
    private val interactive: Boolean
) : AdRenderable {

    override fun getRenderer(): ActivityHandler {
        return controller
    }

    /**
     * Visibility is the fixed constructor flag.
     */
    override fun isVisible(): Boolean {
        return interactive
    }

    /**
     * Prints only the resource, leaving out the controller and the flag.
     */
    override fun toString(): String {
        return "Html(resource=$resource)"
    }
}
