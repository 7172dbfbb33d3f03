/*
 * Models the rows of a debug screen as a closed set of item types, each turning itself into a
 * JSONObject with a Context used for string resources. Most items write a "title" and "value"
 * pair. AdFormatItem and SwitchItem build a LabelValueItem and reuse its output. AdNetworkItem
 * writes its own keys and tags itself with type "network_info".
 */
package p.haeg.mediation

import android.content.Context
import com.mibefen.sdk.R
import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONArray
import org.json.JSONObject

internal sealed class DebugItem {
    /**
     * Returns an empty object unless overridden; every subclass shown here overrides it.
     */
    open fun toJson(context: Context): JSONObject = JSONObject()

    data class AdNetworkItem(
        val name: String,
        val sdkVersion: String,
        val supportedVersionRange: String,
        val interstitialTimeLimit: String?,
        val rewardedTimeLimit: String?,
        val status: AdapterStatus
    ) : DebugItem() {
        override fun toJson(context: Context): JSONObject {
            return JSONObject().apply {
                put("name", name)
                put("type", "network_info")
                put("version", sdkVersion)
                put("supported_versions", supportedVersionRange)
                put("status", AdapterStatusFormatter.getStatusText(status, context))
                // The time limits are formatted into string resources, so a null limit is still
                // passed to getString as the format argument.
                put(
                    "rewardedTimeLimit",
                    context.getString(R.string.ah_rewarded_time_limit_arg, rewardedTimeLimit)
                )
                put(
                    "interstitialTimeLimit",
                    context.getString(
                        R.string.ah_interstitial_time_limit_arg,
                        interstitialTimeLimit
                    )
                )
            }
        }
    }

    data class AdFormatItem(
        val adFormatStatus: AdFormatState
    ) : DebugItem() {
        override fun toJson(context: Context): JSONObject {
            return LabelValueItem(
                label = adFormatStatus.label,
                value = adFormatStatus.value
            ).toJson(context)
        }
    }

    data class AdFormatHeader(
        val adFormat: AdFormat,
    ) : DebugItem() {
        override fun toJson(context: Context): JSONObject {
            return JSONObject().apply {
                // A header carries the format name as its title and an empty string as its value.
                put("title", adFormat.toString())
                put("value", "")
            }
        }
    }

    data class AdFormatUnitIDs(
        val unitIDs: List<String>
    ) : DebugItem() {
        override fun toJson(context: Context): JSONObject {
            return JSONObject().apply {
                put("title", "Monitored Ad Unit IDs")
                put("value", JSONArray().apply { unitIDs.forEach { put(it) } })
            }
        }

        /**
         * Returns the no-data string for an empty list; otherwise the IDs are separated by a blank
         * line, so ["a", "b"] gives "a\n\nb".
         */
        fun joinUnitIds(context: Context): String {
            return if (this.unitIDs.isEmpty()) {
                context.getString(R.string.ah_ad_unit_no_data)
            } else {
                this.unitIDs.joinToString("\n\n")
            }
        }
    }

    data class SwitchItem(
        val title: DebugTextData,
        val description: DebugTextData,
        val isChecked: () -> Boolean,
        val onCheckedChange: (Boolean) -> Unit
    ) : DebugItem() {
        /**
         * isChecked is called at serialization time, so the JSON shows the current switch state;
         * onCheckedChange plays no part in the JSON.
         */
        override fun toJson(context: Context): JSONObject {
            return LabelValueItem(
                label = title,
                value = BooleanText.fromBoolean(isChecked()).text
            ).toJson(context)
        }
    }

    data class LabelValueItem(
        val label: DebugTextData,
        val value: DebugTextData,
    ) : DebugItem() {
        override fun toJson(context: Context): JSONObject {
            return JSONObject().apply {
                // Both label and value are serialized through DebugTextData.toJson, so each field
                // is nested JSON rather than a plain string.
                put("title", this@LabelValueItem.label.toJson(context))
                put("value", this@LabelValueItem.value.toJson(context))
            }
        }
    }
}
