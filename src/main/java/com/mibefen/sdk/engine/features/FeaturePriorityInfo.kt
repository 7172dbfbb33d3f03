/*
 * Holds three integer priority values, parsed from JSON through the companion converter, with
 * defaults of 0, 1 and 2.
 */
package com.mibefen.sdk.engine.features

import org.json.JSONObject
import p.haeg.mediation.JsonConverter

data class FeaturePriorityInfo(
    val byCode: Int = 0,
    val byPui: Int = 1,
    val byABTesting: Int = 2
) {
    companion object : JsonConverter<FeaturePriorityInfo> {
        @JvmStatic
        override fun fromJSONObject(jsonObject: JSONObject?): FeaturePriorityInfo {
            // A null object or a missing key gives the same defaults that the constructor uses.
            val byCode = jsonObject?.optInt("c", 0) ?: 0
            val byPui = jsonObject?.optInt("pui", 1) ?: 1
            val byABTesting = jsonObject?.optInt("abt", 2) ?: 2
            return FeaturePriorityInfo(byCode, byPui, byABTesting)
        }
    }
}
