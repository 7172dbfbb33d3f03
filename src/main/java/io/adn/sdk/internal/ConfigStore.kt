package io.adn.sdk.internal

import kotlinx.serialization.json.Json

/**
 * Holds the Json instance that AdContentParser uses to decode ad bodies.
 */
internal class ConfigStore(val json: Json)
