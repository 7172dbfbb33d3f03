package com.mibefen.sdk.engine.features.uan

import p.haeg.mediation.JsonBuilder
import p.haeg.mediation.JsonConvertible

/** An integration issue's counter: its reason and description, the ad format's and network's ids, how often, and when last. */
internal data class UANData(
    val failureReason: UANFailureReason?,
    val description: String,
    val presentationAdFormat: Int?,
    val adNetworkVersion: String,
    val adNetwork: Int,
    val quantity: Int = 0,
    val timestamp: Long = System.currentTimeMillis()
) : JsonConvertible {
    /**
     * Nulls are left out, so a null reason or format writes no key. Negatives are kept, and fr
     * holds the reason's toString.
     */
    override fun toJSON(): JsonBuilder = JsonBuilder(ignoreNulls = true, ignoreNegatives = false)
        .put("fr", failureReason?.toString())
        .put("desc", description)
        .put("p_a_f", presentationAdFormat)
        .put("an_ver", adNetworkVersion)
        .put("an", adNetwork)
        .put("quantity", quantity)
        .put("ts", timestamp)
}
