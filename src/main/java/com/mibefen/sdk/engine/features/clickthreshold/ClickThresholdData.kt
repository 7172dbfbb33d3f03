/*
 * Parses compact-keyed JSON for a click-threshold feature into data classes, with separate entries
 * for interstitial ("cti") and rewarded ("ctr"). ClickThresholdFeatureFlag holds one
 * ClickThresholdSettingInfo per format. ClickThresholdSdkConfig holds one ClickThresholdGroups per
 * format, and each of those holds a list of ClickThresholdGroupsItem. Each parser returns null for
 * null input and leaves optional scalars null when their key is absent or JSON null.
 * ClickThresholdItem is the only type that writes itself back to JSON, and it defaults its missing
 * values to 0 instead of null.
 */
package com.mibefen.sdk.engine.features.clickthreshold

import org.json.JSONObject
import p.haeg.mediation.JsonBuilder
import p.haeg.mediation.JsonConvertible
import p.haeg.mediation.JsonObjectParser

class ClickThresholdData {

    data class ClickThresholdFeatureFlag(
        val clickThresholdInterstitial: ClickThresholdSettingInfo?,
        val clickThresholdRewarded: ClickThresholdSettingInfo?,
    ) {

        companion object : JsonObjectParser<ClickThresholdFeatureFlag> {
            override fun fromJSONObject(jsonObject: JSONObject?): ClickThresholdFeatureFlag? {
                if (jsonObject == null) {
                    return null
                }

                // If "cti" or "ctr" is absent, or holds something other than an object, that
                // format's setting stays null while the other format can still be filled.
                return ClickThresholdFeatureFlag(
                    clickThresholdInterstitial = jsonObject.optJSONObject("cti")
                        ?.let {
                            ClickThresholdSettingInfo.fromJSONObject(it)
                        },
                    clickThresholdRewarded = jsonObject.optJSONObject("ctr")
                        ?.let {
                            ClickThresholdSettingInfo.fromJSONObject(it)
                        },
                )
            }
        }
    }

    data class ClickThresholdSettingInfo(
        val minClicks: Int?,
        val minDisplayTime: Int?,
        val enabled: Boolean?,
        val unsupportedAdNetworks: List<Int>?,
    ) {

        companion object : JsonObjectParser<ClickThresholdSettingInfo> {
            override fun fromJSONObject(jsonObject: JSONObject?): ClickThresholdSettingInfo? {
                if (jsonObject == null) {
                    return null
                }

                val unsupportedAdNetworkArray =
                    jsonObject.optJSONArray("usan")
                // A missing "usan" array gives null, and an empty one gives an empty list. optInt
                // turns a non-numeric element into 0, so ["x", 7] becomes [0, 7].
                val unsupportedAdNetworkList =
                    unsupportedAdNetworkArray?.let { array ->
                        (0 until array.length()).map {
                            array.optInt(it)
                        }
                    }

                // The has/isNull guard keeps absent or JSON-null keys as null rather than optInt's
                // 0. For example, {"mc": null} yields minClicks null, while {"mc": "3"} yields 3
                // because optInt parses numeric strings. optBoolean turns an unparseable "e" into
                // false, not null.
                return ClickThresholdSettingInfo(
                    minClicks = if (jsonObject.has("mc") && !jsonObject.isNull(
                            "mc"
                        )
                    ) jsonObject.optInt(
                        "mc"
                    ) else null,
                    minDisplayTime = if (jsonObject.has("mdt") && !jsonObject.isNull(
                            "mdt"
                        )
                    ) jsonObject.optInt(
                        "mdt"
                    ) else null,
                    enabled = if (jsonObject.has("e") && !jsonObject.isNull(
                            "e"
                        )
                    ) jsonObject.optBoolean("e") else null,
                    unsupportedAdNetworks = unsupportedAdNetworkList,
                )
            }
        }

    }

    data class ClickThresholdSdkConfig(
        val clickThresholdInterstitial: ClickThresholdGroups?,
        val clickThresholdRewarded: ClickThresholdGroups?,
    ) {
        companion object : JsonObjectParser<ClickThresholdSdkConfig> {
            override fun fromJSONObject(jsonObject: JSONObject?): ClickThresholdSdkConfig? {
                if (jsonObject == null) {
                    return null
                }

                // Uses the same "cti"/"ctr" keys as ClickThresholdFeatureFlag, but the values are
                // parsed as click groups instead of single settings.
                return ClickThresholdSdkConfig(
                    clickThresholdInterstitial = jsonObject.optJSONObject("cti")
                        ?.let {
                            ClickThresholdGroups.fromJSONObject(it)
                        },
                    clickThresholdRewarded = jsonObject.optJSONObject("ctr")
                        ?.let {
                            ClickThresholdGroups.fromJSONObject(it)
                        },

                    )
            }

        }

    }

    data class ClickThresholdGroups(
        val clicksGroups: List<ClickThresholdGroupsItem>?,
        val enabled: Boolean?,
    ) {
        companion object : JsonObjectParser<ClickThresholdGroups> {
            override fun fromJSONObject(jsonObject: JSONObject?): ClickThresholdGroups? {
                if (jsonObject == null) {
                    return null
                }

                val clickGroupsArray =
                    jsonObject.optJSONArray("c")
                // mapNotNull drops entries that are not objects, because optJSONObject returns
                // null for them and so does the item parser. For example, [{"noc": 2}, 5] yields
                // one item. A missing "c" array gives null rather than an empty list.
                val clickGroupsList =
                    clickGroupsArray?.let { array ->
                        (0 until array.length()).mapNotNull { index ->
                            val item = array.optJSONObject(index)
                            ClickThresholdGroupsItem.fromJSONObject(item)
                        }
                    }

                // "e" follows the same present-and-not-null rule as the setting parser, so an
                // absent flag stays null and is not read as false.
                return ClickThresholdGroups(
                    clicksGroups = clickGroupsList,
                    enabled = if (jsonObject.has("e") && !jsonObject.isNull(
                            "e"
                        )
                    ) jsonObject.optBoolean("e") else null,
                )
            }
        }
    }

    data class ClickThresholdGroupsItem(
        val numberOfUserClicks: Int?,
        val networks: List<Int>?,
        val minDisplayTime: Int?,
    ) {
        companion object : JsonObjectParser<ClickThresholdGroupsItem> {
            override fun fromJSONObject(jsonObject: JSONObject?): ClickThresholdGroupsItem? {
                if (jsonObject == null) {
                    return null
                }

                val networksArray =
                    jsonObject.optJSONArray("n")
                // Like "usan", a non-numeric entry in "n" becomes 0 instead of being dropped.
                val networkList =
                    networksArray?.let { array ->
                        (0 until array.length()).map {
                            array.optInt(it)
                        }
                    }

                // "noc" and "mdt" are each null when absent or JSON null, so a group item can
                // carry networks with no thresholds at all.
                return ClickThresholdGroupsItem(
                    numberOfUserClicks = if (jsonObject.has("noc") && !jsonObject.isNull(
                            "noc"
                        )
                    ) jsonObject.optInt(
                        "noc"
                    ) else null,
                    networks = networkList,
                    minDisplayTime = if (jsonObject.has("mdt") && !jsonObject.isNull(
                            "mdt"
                        )
                    ) jsonObject.optInt(
                        "mdt"
                    ) else null
                )
            }
        }

    }

    /**
     * Both thresholds are non-null here. actualNumberOfClicks is a mutable counter that is
     * declared in the primary constructor, so it takes part in equals, hashCode and copy. Two
     * items with equal thresholds stop being equal once their counters differ.
     */
    data class ClickThresholdItem(
        val numberOfUserClicks: Int,
        val minDisplayTime: Int,
        @Transient var actualNumberOfClicks: Int = 0
    ) : JsonConvertible {

        /**
         * Only the two thresholds are written, under full-name keys. A round trip through
         * fromJSONObject therefore rebuilds the item with actualNumberOfClicks back at 0.
         */
        override fun toJSON(): JsonBuilder {
            return JsonBuilder()
                .put("numberOfUserClicks", numberOfUserClicks)
                .put("minDisplayTime", minDisplayTime)
        }

        companion object : JsonObjectParser<ClickThresholdItem> {
            /**
             * The short key wins and the full name is only its fallback. {"noc": 3,
             * "numberOfUserClicks": 5} gives 3, and {"numberOfUserClicks": 5} gives 5. This lets
             * the parser read both the short-keyed form and what toJSON writes.
             */
            override fun fromJSONObject(jsonObject: JSONObject?): ClickThresholdItem? {
                if (jsonObject == null) {
                    return null
                }
                // Unlike the other parsers, missing or non-numeric values (short keys "noc"/"mdt"
                // or the full-name keys written by toJSON) become 0 rather than null, so an empty
                // object yields an item with both thresholds at 0.
                return ClickThresholdItem(
                    numberOfUserClicks =jsonObject.optInt("noc", jsonObject.optInt("numberOfUserClicks", 0)) ,
                    minDisplayTime =jsonObject.optInt("mdt", jsonObject.optInt("minDisplayTime", 0))
                )
            }
        }

    }

}
