package io.adn.sdk.internal

/**
 * A renderable asset backed by HTML content.
 */
internal data class InlineAsset(
    val controller: ActivityHandler,
    val content: String,
    override val isVisible: Boolean
) : AdRenderable {
    override val renderer: ActivityHandler get() = controller

    /**
     * Prints the whole HTML content, so the output grows with it.
     */
    override fun toString(): String {
        return "Html(resource=$content)"
    }
}
