/*
 * Turns a payload stored under a key into a queued publisher signals event. A parse failure is
 * reported as a ParseError carrying the key. Otherwise the payload gets a fresh random id, a UTC
 * timestamp, and the current session's id, app open count and formatted start time.
 */
package io.adn.sdk.internal

import kotlinx.serialization.json.JsonObject
import java.util.Date
import java.util.UUID

internal class SendEventJob(
    private val owner: EventDispatcher,
    private val key: String
) {

    suspend fun run() {
        val result = owner.payloadParser.parse(key)
        result.exceptionOrNull()?.let { error ->
            owner.diagnosticReporter.requestAd(
                PublisherSignalsStreamCommand(),
                ParseError(error.message.orEmpty(), key)
            )
        } ?: run {
            var parsed = result.getOrThrow()
            // Keys from the parsed payload replace matching keys in the base payload, because the
            // right operand of map plus wins; with no base payload, the parsed object is used
            // alone.
            parsed = owner.eventFactory.publisherSignalsRepository.getPayload()?.let { base ->
                JsonObject(base + parsed)
            } ?: parsed
            owner.eventProcessor.enqueue(
                PublisherSignalsEvent(
                    parsed,
                    UUID.randomUUID().toString(),
                    DateFormats.currentUtcTimestamp(),
                    SessionContext(
                        owner.eventFactory.sdkSessionRepository.sessionId,
                        owner.eventFactory.sdkSessionRepository.cachedSessionInfo.appOpenCount,
                        DateFormats.utcIsoFormat.format(
                            Date(
                                owner.eventFactory.sdkSessionRepository.sessionStartTime
                            )
                        )
                    )
                )
            )
        }
    }
}
