/*
 * Classifies and parses URL strings with Android's Uri, and URL-encodes values as UTF-8. A parsing
 * or encoding failure gives a neutral result instead of an exception: an all-false UrlInfo, null,
 * or an empty string.
 */
package io.adn.sdk.internal

import android.net.Uri
import java.net.URLEncoder

internal fun parseUrl(url: String?): UrlInfo = runCatching {
    if (url.isNullOrEmpty() || url == "about:blank") {
        return@runCatching UrlInfo(
            /* isValid = */ false,
            /* isHttp = */ false,
            /* isDeeplink = */ false,
        )
    }
    val parsedUri = Uri.parse(url)
    // A URL without a scheme, such as "example.com", is invalid, yet it still counts as a deeplink
    // because it is not HTTP.
    val isValid: Boolean = !parsedUri.scheme.isNullOrEmpty()
    val isHttp: Boolean = parsedUri.isHttpUri()
    val isDeeplink: Boolean =
        parsedUri.host == "play.google.com" ||
            parsedUri.host == "market.android.com" ||
            parsedUri.scheme == "market" || !parsedUri.isHttpUri()

    UrlInfo(isValid, isHttp, isDeeplink)
}.getOrElse {
    UrlInfo(
        /* isValid = */ false,
        /* isHttp = */ false,
        /* isDeeplink = */ false,
    )
}

internal fun Uri.isHttpUri(): Boolean = scheme == "http" || scheme == "https"

internal fun parseUri(url: String?): Uri? {
    if (url == null) return null
    return runCatching { Uri.parse(url) }.getOrNull()
}

internal fun urlEncode(value: String): String = runCatching {
    URLEncoder.encode(value, "UTF-8")
}.getOrDefault("")

/** The URL helpers above, for the callers that name them through the object. */
internal object UrlUtils {
    fun parseUrl(url: String?): UrlInfo = io.adn.sdk.internal.parseUrl(url)

    fun parseUri(url: String?): Uri? = io.adn.sdk.internal.parseUri(url)

    fun isHttpUri(uri: Uri): Boolean = uri.isHttpUri()

    fun urlEncode(value: String): String = io.adn.sdk.internal.urlEncode(value)
}
