package io.adn.sdk.internal

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/** Parses a publisher signals JSON string; anything but a JSON object is a failure. */
class PayloadParser {
    /**
     * Malformed JSON or a non-object root becomes a failed Result instead of throwing.
     */
    fun parse(json: String): Result<JsonObject> = runCatching {
        Json.parseToJsonElement(json).jsonObject
    }
}
