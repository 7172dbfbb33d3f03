/*
 * Publisher signals payload with its event id, creation time and session context.
 */
package io.adn.sdk.internal

import kotlinx.serialization.json.JsonObject

internal data class PublisherSignalsEvent(
    val payload: JsonObject,
    val eventId: String,
    val createdAt: String,
    val sessionContext: SessionContext,
)
