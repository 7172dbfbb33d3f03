/*
 * Turns a batch of diagnostic events into request bodies and posts them in a single call. It is a
 * suspending function object, so a queue can hold it directly as its upload action. Each body
 * joins the event's own fields with shared device, app and mediation data.
 */
package io.adn.sdk.internal

import kotlinx.serialization.json.JsonPrimitive

internal class EventBatchUploadLambda(
    private val remoteDataSource: AdnApiClient,
    private val eventBodyBuilder: SdkDataSources
) : suspend (List<DiagnosticEvent>) -> Unit {
    override suspend operator fun invoke(events: List<DiagnosticEvent>) {
        // The device, app and mediation values are read once per batch and shared by every body.
        val appInfoDataSource = eventBodyBuilder.appInfoDataSource
        val systemInfoDataSource = eventBodyBuilder.systemInfoDataSource
        val sdkConfig = eventBodyBuilder.sdkConfigDataSource.mediationType

        // Tags with null values are dropped. Strings, numbers and booleans keep their JSON type,
        // and anything else is sent as its toString text, so {a=1, b=null, c=[x]} becomes {a:1,
        // c:"[x]"}.
        val eventBodies = events.map { event ->
            // Filter out null values and convert to JsonElement
            val filteredTags = event.tags
                .filter { (_, value) -> value != null }
                .mapValues { (_, value) ->
                    // Convert the value to a JsonElement
                    when (value) {
                        is String -> JsonPrimitive(value)
                        is Number -> JsonPrimitive(value)
                        is Boolean -> JsonPrimitive(value)
                        else -> JsonPrimitive(value.toString())
                    }
                }

            DiagnosticEventBody(
                id = event.id,
                created_at = event.creationDate,
                event_type = event.name,
                device_model = systemInfoDataSource.model,
                app_version = appInfoDataSource.versionName,
                bundle_id = appInfoDataSource.bundleId,
                os_version = systemInfoDataSource.sdkVersion,
                extra_init_debug = event.extraInitDebug,
                bid_id = event.bidId,
                campaign_id = event.campaignId,
                init_started = event.sdkInitDate,
                session_id = event.sdkSessionId,
                ad_type = event.adPlacement,
                mediation = sdkConfig.value,
                tags = LinkedHashMap(filteredTags),
            )
        }

        // An empty event list still produces a post, with an empty list.
        remoteDataSource.postSdkData(ArrayList(eventBodies))
    }
}
