package io.adn.sdk.internal

import kotlinx.serialization.json.JsonObject

/**
 * The payloadParser argument is accepted but never stored or used here.
 */
internal class PayloadHolder(val dataSource: StringParams, payloadParser: PayloadParser = SdkProviders.moduleFactory) {

    /**
     * Volatile so a payload cached on one thread is seen by readers on others.
     */
    @Volatile
    var cachedPayload: JsonObject? = null
}
