/*
 * Builds a Base64-encoded JSON payload with the SDK version and an error text.
 */
package io.adn.sdk.internal

import org.json.JSONObject

fun buildTokenError(error: String): String {
    // Any exception falls back to a fixed string.
    return runCatching {
        val json = JSONObject()
        json.put("sdk_version", "4.31.0-rc1")
        json.put("token_error", error)
        Encodings.encodeJsonBase64(json)
    }.getOrElse {
        "eyJ0b2tlbl9lcnJvciI6ICJ1bmtnb25lIGVycm9yIn0="
    }
}
