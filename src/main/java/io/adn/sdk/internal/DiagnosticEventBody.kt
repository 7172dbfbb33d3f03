package io.adn.sdk.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive

/** Messaggio di evento diagnostico. */
@Serializable
internal data class DiagnosticEventBody(
    @SerialName("id") val id: String,
    @SerialName("name") val name: String,
    @SerialName("schema_id") val schema_id: String,
    @SerialName("created_at") val created_at: String,
    @SerialName("event_type") val event_type: String,
    @SerialName("device_model") val device_model: String,
    @SerialName("app_version") val app_version: String,
    @SerialName("bundle_id") val bundle_id: String,
    @SerialName("sdk_version") val sdk_version: String,
    @SerialName("os_version") val os_version: String,
    @SerialName("os_name") val os_name: String,
    @SerialName("os_sdk_version") val os_sdk_version: String,
    @SerialName("extra_init_debug") val extra_init_debug: String?,
    @SerialName("is_simulator") val is_simulator: Boolean,
    @SerialName("bid_id") val bid_id: String?,
    @SerialName("campaign_id") val campaign_id: String?,
    @SerialName("init_started") val init_started: String?,
    @SerialName("session_id") val session_id: String?,
    @SerialName("ad_type") val ad_type: String?,
    @SerialName("mediation") val mediation: String?,
    @SerialName("tags") val tags: Map<String, JsonPrimitive>,
) {
    /** Evento "sdk_diagnostic" con schema, versione SDK e dati di sistema fissi. */
    constructor(
        id: String,
        created_at: String,
        event_type: String,
        device_model: String,
        app_version: String,
        bundle_id: String,
        os_version: String,
        extra_init_debug: String?,
        bid_id: String?,
        campaign_id: String?,
        init_started: String?,
        session_id: String?,
        ad_type: String?,
        mediation: String?,
        tags: LinkedHashMap<String, JsonPrimitive>,
    ) : this(
        id,
        "sdk_diagnostic",
        "v0.2",
        created_at,
        event_type,
        device_model,
        app_version,
        bundle_id,
        "4.31.0-rc1",
        os_version,
        "android",
        "36",
        extra_init_debug,
        false,
        bid_id,
        campaign_id,
        init_started,
        session_id,
        ad_type,
        mediation,
        tags,
    )
}
