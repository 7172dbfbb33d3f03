package sdk.engine.mediation

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.UUID
import org.json.JSONObject
import p.haeg.mediation.JsonBuilder
import p.haeg.mediation.JsonConvertible

/**
 * What the SDK knows of one ad's request once its params are ready (AdEvent.ON_PARAMS_READY). The one class
 * of that name that the features read: LtvAdFlow imports it, and p.haeg.mediation's AdPlayerController,
 * ExpandableBannerHandler and data enrichers, whose own package names the request callback RequestParams<T>,
 * import it too.
 */
class RequestParams(
    val impressionUuid: UUID,
    val creativeId: String?,
    private val adFormat: AdFormat,
    private val mediationSdk: AdSdk,
    private val adNetworkSdk: AdSdk,
    val html: String? = null,
    val revenueData: JSONObject? = null
) : JsonConvertible {
    /**
     * Set later through updateVideoUrl; until then it is null and left out of the JSON.
     */
    var videoUrl: String? = null
        private set

    fun adFormat(): AdFormat = adFormat

    fun mediationSdk(): AdSdk = mediationSdk

    fun adNetworkSdk(): AdSdk = adNetworkSdk

    fun updateVideoUrl(videoUrl: String?) {
        this.videoUrl = videoUrl
    }

    /**
     * Nulls are dropped, so a missing creative id or video URL leaves no key; html and revenueData
     * are never written.
     */
    override fun toJSON(): JsonBuilder = JsonBuilder(ignoreNulls = true, ignoreNegatives = false)
        .put("imp_id", impressionUuid)
        .put("creative_id", creativeId)
        .put("ad_format", adFormat.id)
        .put("mediation", mediationSdk.id)
        .put("ad_network", adNetworkSdk.id)
        .put("video_url", videoUrl)
}
