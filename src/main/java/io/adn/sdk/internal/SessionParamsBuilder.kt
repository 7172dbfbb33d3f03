package io.adn.sdk.internal

import java.util.TimeZone

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Builds parameters for session signal requests.
 *
 * Collects required information from various data sources:
 * - Advertising IDs (GAID, App Set ID)
 * - App information (app ID, version)
 * - Device information
 * - Session context
 */
internal class SessionParamsBuilder(
    private val appInfoDataSource: AppInfo,
    private val sdkSessionRepository: SharedPrefsSessionRepository,
    private val advertisingIdsDataSource: AdvertisingDataService
) {
    /**
     * Builds complete parameters for session request.
     *
     * @param event Publisher signals event
     * @return Complete parameters for session request
     */
    suspend fun buildRequestParams(event: PublisherSignalsEvent): JsonObject {
        // Get advertising IDs
        val ids = advertisingIdsDataSource.loadDeviceIds()

        // Because these params are added after the payload, any key shared with the event payload
        // takes these values.
        val params = buildJsonObject {
            // Advertising IDs (optional)
            ids?.advertisingId?.let { put("gaid", it) }
            // Both advertising IDs are left out when the lookup yields null or the ID itself is
            // null.
            ids?.appSetId?.let { put("app_set_id", it) }

            // Device/Platform info
            put("platform", "android")

            // App information
            put("source_app_id", appInfoDataSource.bundleId)
            put("source_app_version", appInfoDataSource.versionName)

            // Install date, falling back to today's date
            val installDate = sdkSessionRepository.cachedSessionInfo.installDate
                ?: sdkSessionRepository.formattedCurrentDate
            // The install date falls back to today's date; if both are null the key is omitted.
            installDate?.let { put("install_date", it) }

            // Session information
            put("session_id", event.sessionContext.sessionId)
            put("session_count", event.sessionContext.sessionCount)
            put("session_start_date", event.sessionContext.sessionStartDate)

            // App open information
            put("app_open_count", sdkSessionRepository.cachedSessionInfo.appOpenCount)
            // Set to todayDate, the same value used as the install date fallback.
            put("app_open_date", sdkSessionRepository.formattedCurrentDate)
            put("app_open_id", sdkSessionRepository.appInstanceId)

            // Device info
            put("time_zone", TimeZone.getDefault().id)

            // Event identifiers
            put("event_id", event.eventId)
            // The event id and creation time come from the event, so retries resend the same
            // values.
            put("created_at", event.createdAt)

            // Schema version is fixed; a change in field layout needs this bumped so receivers can
            // tell formats apart.
            put("schema_version", "1.0")
        }

        // Merge main params and payload
        return JsonObject(event.payload + params)
    }
}
