package com.mibefen.sdk.engine.features.ltv

import p.haeg.mediation.JsonBuilder
import p.haeg.mediation.JsonConvertible

/** One ad's LTV record, as LtvAdFlow builds it from the ad's events; LtvStorage keeps it as this JSON. */
data class LtvAd(
    val sessionUuid: String,
    var imp_id: String? = null,
    var creative_id: String? = null,
    var padf: Int? = null,
    var mediation: Int? = null,
    var mediation_ver: String? = null,
    var ad_network: Int? = null,
    var ad_network_ver: String? = null,
    var revenue: Double? = null,
    var precision: String? = null,
    var ad_loaded_ts: Long = -1L,
    var ad_display_ts: Long = -1L,
    var ad_close_ts: Long = -1L,
    var ad_clicks: Int = 0,
    var blocked_triggers: Set<Int> = emptySet()
) : JsonConvertible {
    /**
     * The keys are the stored JSON's field names, so renaming one breaks records already kept. A
     * -1 timestamp means that event wasn't set.
     */
    override fun toJSON(): JsonBuilder = JsonBuilder()
        .put("session_uuid", sessionUuid)
        .put("imp_id", imp_id)
        .put("creative_id", creative_id)
        .put("padf", padf)
        .put("mediation", mediation)
        .put("mediation_ver", mediation_ver)
        .put("ad_network", ad_network)
        .put("ad_network_ver", ad_network_ver)
        .put("revenue", revenue)
        .put("precision", precision)
        .put("ad_loaded_ts", ad_loaded_ts)
        .put("ad_display_ts", ad_display_ts)
        .put("ad_close_ts", ad_close_ts)
        .put("ad_clicks", ad_clicks)
        .put("blocked_triggers", blocked_triggers)
}
