/*
 * Turns high-CPM settings JSON into data holders, using companion objects that implement
 * JsonConverter. The SDK config and feature-flag converters each read the "hcpmi" (interstitial)
 * and "hcpmr" (rewarded) sub-objects and pass them to the item or setting converter. A missing
 * sub-object therefore gives a null field instead of failing the whole parse. Every converter
 * returns null for a null input, and missing keys fall back to defaults such as "USD" and 0.0.
 */
package com.mibefen.sdk.engine.features.limitfullscreenad.timelimit.highcpm

import org.json.JSONException
import org.json.JSONObject
import p.haeg.mediation.ErrorReporter
import p.haeg.mediation.JsonConverter

class HighCpmData {
    data class HighCpmItem(
        val currency: String? = "USD",
        val networks: List<Int>?,
        val highCpmLimit: Double,
        val enabled: Boolean?,
    ) {
        companion object : JsonConverter<HighCpmItem> {
            override fun fromJSONObject(jsonObject: JSONObject?): HighCpmItem? {
                if (jsonObject == null) return null

                // A missing "n" array leaves networks null. Each element is read with optInt, so a
                // non-numeric entry becomes 0 instead of being dropped.
                val ids = jsonObject.optJSONArray("n")?.let { jsonArray ->
                    try {
                        val list = mutableListOf<Int>()
                        for (i in 0 until jsonArray.length()) {
                            list.add(jsonArray.optInt(i))
                        }
                        list
                    } catch (e: JSONException) {
                        ErrorReporter.report(e)
                        null
                    }

                }

                return HighCpmItem(
                    jsonObject.optString("cur", "USD"),
                    ids?.filterNotNull(),
                    jsonObject.optDouble("cpm_v", 0.0),
                    if (jsonObject.has("e") && !jsonObject.isNull("e")) {
                        jsonObject.optBoolean("e")
                    } else {
                        null
                    },
                )
            }
        }
    }

    data class HighCpmSettingInfo(
        val enabled: Boolean?
    ) {
        companion object : JsonConverter<HighCpmSettingInfo> {
            override fun fromJSONObject(jsonObject: JSONObject?): HighCpmSettingInfo? {
                if (jsonObject == null) return null

                return HighCpmSettingInfo(
                    if (jsonObject.has("e") && !jsonObject.isNull("e")) {
                        jsonObject.optBoolean("e")
                    } else {
                        null
                    },
                )
            }
        }
    }

    data class HighCpmFeatureFlag(
        val highCpmInterstitial: HighCpmSettingInfo?,
        val highCpmRewarded: HighCpmSettingInfo?,
    ) {
        companion object : JsonConverter<HighCpmFeatureFlag> {
            override fun fromJSONObject(jsonObject: JSONObject?): HighCpmFeatureFlag? {
                if (jsonObject == null) return null
                // Both flags are parsed from one parent object, and each side is independently
                // null when its key is missing.
                return HighCpmFeatureFlag(
                    HighCpmSettingInfo.fromJSONObject(jsonObject.optJSONObject("hcpmi")),
                    HighCpmSettingInfo.fromJSONObject(jsonObject.optJSONObject("hcpmr")),
                )
            }
        }
    }

    data class HighCpmSdkConfig(
        val highCpmInterstitial: HighCpmItem?,
        val highCpmRewarded: HighCpmItem?,
    ) {

        companion object : JsonConverter<HighCpmSdkConfig> {
            override fun fromJSONObject(jsonObject: JSONObject?): HighCpmSdkConfig? {
                if (jsonObject == null) return null
                // Mirrors the feature-flag layout but builds full items, so both classes must
                // agree on the "hcpmi"/"hcpmr" keys.
                return HighCpmSdkConfig(
                    HighCpmItem.fromJSONObject(jsonObject.optJSONObject("hcpmi")),
                    HighCpmItem.fromJSONObject(jsonObject.optJSONObject("hcpmr")),
                )
            }
        }
    }

    data class HighCpmLimit(
        val value: Double = 0.0,
        var timeout: Int? = 0,
        val currency: String = "USD"
    ) {
        companion object : JsonConverter<HighCpmLimit> {
            override fun fromJSONObject(jsonObject: JSONObject?): HighCpmLimit? {
                if (jsonObject == null) return null
                return HighCpmLimit(
                    jsonObject.optDouble("value", 0.0),
                    if (jsonObject.has("timeout") && !jsonObject.isNull("timeout")) {
                        jsonObject.optInt("timeout")
                    } else {
                        0
                    },
                    jsonObject.optString(
                        "currency",
                        "USD"
                    )
                )
            }
        }
    }
}
