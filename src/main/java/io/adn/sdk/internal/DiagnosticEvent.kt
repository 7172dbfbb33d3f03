/*
 * Holds one diagnostic record. Each construction that omits id and creationDate gets a fresh
 * random UUID and the current UTC timestamp.
 */
package io.adn.sdk.internal

import java.util.UUID

internal data class DiagnosticEvent(
    val id: String = UUID.randomUUID().toString(),
    val creationDate: String = DateFormats.currentUtcTimestamp(),
    val name: String,
    val sdkSessionId: String?,
    val sdkInitDate: String?,
    val extraInitDebug: String?,
    val adPlacement: String?,
    val bidId: String?,
    val campaignId: String?,
    val tags: Map<String, Any?>,
)
