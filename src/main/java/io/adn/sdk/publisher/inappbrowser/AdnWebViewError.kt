package io.adn.sdk.publisher.inappbrowser

/**
 * Data class encapsulating webview events errors.
 *
 * @property code The error code returned from the webview.
 * @property message The error message returned from the webview.
 */
data class AdnWebViewError(
    val code: Int,
    val message: String?,
)
