package io.adn.sdk.internal

import kotlinx.serialization.json.Json

/**
 * Holds the Json instance that AdContentParser uses to decode ad bodies.
 */
internal class ConfigStore(val json: Json)

/** Decodes the text as a [T] with this store's Json; a missing text or a decoding error is a failure. */
internal inline fun <reified T> ConfigStore.parse(text: String?): Result<T> =
    runCatching { json.decodeFromString<T>(requireNotNull(text) { "no bid payload" }) }
