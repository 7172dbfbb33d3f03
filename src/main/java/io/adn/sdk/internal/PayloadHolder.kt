package io.adn.sdk.internal

import kotlinx.serialization.json.JsonObject

/**
 * The publisher signals: the JSON string and map the bid token takes (dataSource), and the context
 * that signal events go out with (getPayload).
 */
internal class PayloadHolder(val dataSource: StringParams, private val payloadParser: PayloadParser = SdkProviders.moduleFactory) {

    /**
     * Volatile so a payload cached on one thread is seen by readers on others.
     */
    @Volatile
    var cachedPayload: JsonObject? = null

    /** The signals context as a JSON object, parsed once until the context is set again; null without a valid one. */
    fun getPayload(): JsonObject? {
        cachedPayload?.let { return it }
        val context = dataSource.signalsContext ?: return null
        return payloadParser.parse(context).getOrNull()?.also { cachedPayload = it }
    }
}
