package io.adn.sdk.internal

/** UI state of an HTML scene: its config, and the controller of its web view once loaded. */
internal data class HtmlContent(
    override val config: HtmlConfig,
    val renderer: ActivityHandler?,
) : ConfigProvider {
    /** The loaded page's controller, as the screen names it. */
    val controller: ActivityHandler? get() = renderer
}
