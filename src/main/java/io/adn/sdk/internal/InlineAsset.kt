/*
 * Wraps HTML content with its handler so it can be rendered as an ad, exposing the handler and a
 * fixed visibility flag.
 */
package io.adn.sdk.internal

/**
 * A renderable asset backed by HTML content.
 */
internal data class InlineAsset(
    val controller: ActivityHandler,
    val content: String,
    private val visible: Boolean
) : AdRenderable {
    override fun getRenderer(): ActivityHandler = controller

    override fun isVisible(): Boolean = visible

    override fun toString(): String {
        return "Html(resource=$content)"
    }
}
