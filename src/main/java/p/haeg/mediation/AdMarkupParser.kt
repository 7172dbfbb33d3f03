/*
 * Turns an ad markup string into JSON and classifies its content. loadData takes the string from
 * the weak reference and runs it through AdMarkupDecoder. A blank decode means the raw string is
 * parsed directly; otherwise the decoded text is parsed and its "data" object is used. parseMarkup
 * then picks the markup type and data type by matching the video and display strings against the
 * config's VAST and MRAID prefixes, and the getters expose the results. A parse failure is
 * reported and leaves rootJson null, but fields set by an earlier load keep their values.
 */
package p.haeg.mediation

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONObject

class AdMarkupParser(
    val adFormat: AdFormat,
    val config: BannerConfigDetails
) : AdBase<Any>() {

    private var rootJson: JSONObject? = null
    private var displayData: String? = null
    private var videoData: String? = null
    private var creativeId: String = ""
    private var markupType: AdFormatType = AdFormatType.UNKNOWN
    private var dataType: AdDataType = AdDataType.UNKNOWN

    companion object {
        private const val VIDEO = "video"
        private const val DISPLAY = "display"
        private const val DATA = "data"
    }

    override fun loadData(adView: WeakReference<Any>) {
        // A cleared reference or a referent that is not a String returns at once without changing
        // any state.
        val adResponse = (adView.get() as? String) ?: return
        val base64Decoded = AdMarkupDecoder.decode(adResponse)

        // nothing decoded: the raw string itself is parsed as JSON
        if (base64Decoded.isBlank()) {
            try {
                rootJson = JSONObject(adResponse)
            } catch (e: Exception) {
                ErrorReporter.report(e)
                rootJson = null
                return
            }
        } else {
            try {
                // optJSONObject gives null when "data" is missing or is not an object, so
                // parseMarkup then does nothing.
                rootJson = JSONObject(base64Decoded).optJSONObject("data")
            } catch (e: Exception) {
                ErrorReporter.report(e)
                rootJson = null
                return
            }
        }
        parseMarkup()
    }

    override fun release() {}

    override fun getResponseType(): ResponseType? {
        // Only JSON or VAST data paired with REWARDED or INTERSTITIAL maps to a response type;
        // MRAID, UNKNOWN or any other format gives null.
        return when ((dataType to adFormat)) {
            (AdDataType.JSON to AdFormat.REWARDED) -> ResponseType.REWARDED_AD_JSON
            (AdDataType.JSON to AdFormat.INTERSTITIAL ) -> ResponseType.INTERSTITIAL_AD_JSON
            (AdDataType.VAST to AdFormat.REWARDED) -> ResponseType.REWARDED_AD_VAST
            (AdDataType.VAST to AdFormat.INTERSTITIAL) -> ResponseType.INTERSTITIAL_VAST
            else -> null
        }
    }

    override fun getData(): Any? = rootJson

    override fun getDataType(): AdDataType = dataType

    override fun getDisplayData(): String? = displayData

    override fun getVideoData(): String? = videoData

    override fun getMarkupType(): AdFormatType = markupType

    override fun getCreativeId(): String {
        if (creativeId.isBlank()) {
            // Read lazily. optString returns an empty string when the key is absent, so a missing
            // id is looked up again on every call.
            creativeId = rootJson?.optString("creative_id") ?: ""
        }
        return creativeId
    }

    override fun clear() {
        // Only the JSON root is dropped; the data type, markup type, display and video data and
        // the cached creative id keep their values.
        rootJson = null
    }

    private fun parseMarkup() {
        rootJson?.let { json ->
            val videoData = json.optJSONObject(VIDEO)?.optString(DATA)?.trim()
            val displayData = json.optJSONObject(DISPLAY)?.optString(DATA)?.trim()
            // Display wins when both are present: non-blank display and video strings give HTML.
            markupType = when {
                !displayData.isNullOrBlank() -> AdFormatType.HTML
                !videoData.isNullOrBlank() -> AdFormatType.VIDEO
                else -> AdFormatType.UNKNOWN
            }

            val isVideoFormat = videoData.startsWithAny(config.getVastConfig().keys)
            val isDisplayFormat = displayData.startsWithAny(config.getMraidConfig().keys)

            // VAST is tested first, so a matching video string wins even if the display string
            // also matches MRAID, and only the winning branch's field is stored. With no match the
            // type falls back to JSON.
            when {
                isVideoFormat -> {
                    dataType = AdDataType.VAST
                    this.videoData = videoData
                }
                isDisplayFormat -> {
                    dataType = AdDataType.MRAID
                    this.displayData = displayData
                }
                else -> dataType = AdDataType.JSON
            }
        }
    }

    fun String?.startsWithAny(keys: Array<String>?): Boolean {
        // The match ignores case: with keys ["abc"], "ABCdef" gives true. A null string or a null
        // key array gives false.
        return this != null && keys != null && keys.any { this.startsWith(it, true) }
    }

}
