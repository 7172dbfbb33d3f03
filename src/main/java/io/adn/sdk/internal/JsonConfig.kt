package io.adn.sdk.internal

import kotlinx.serialization.json.Json

/** The SDK's JSON settings: fields the DTOs don't declare are skipped. */
internal object JsonConfig {
    fun create(): Json = Json {
        ignoreUnknownKeys = true
        // Null properties are left out of encoded JSON rather than written as null.
        explicitNulls = false
    }
}
