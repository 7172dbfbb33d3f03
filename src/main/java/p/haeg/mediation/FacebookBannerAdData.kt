/*
 * Holds banner ad data for the Facebook SDK. The banner config is loaded from the registry on
 * creation and on refresh, and buildAdData parses the ad view into a JSON object. The content,
 * request ID and markup getters read fields from that object until clearData drops it.
 */
package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import java.lang.ref.WeakReference

class FacebookBannerAdData(val mediationSdk: AdSdk) : AdBase<Any>() {

    var bannerConfig: FacebookBannerConfig? = null
    var adJson: JSONObject? = null

    init {
        loadBannerConfig()
    }

    override fun buildAdData(adView: WeakReference<Any>) {
        // Without a loaded config, buildAdData leaves adJson unchanged.
        bannerConfig?.let {
            adJson = AdValueParser.parse(
                AdRefId.FACEBOOK_BANNER_JSON, adView.get(), it.refConfig.me, it.refConfig.keys,
                it.refConfig.getActualMd(mediationSdk, AdFormat.BANNER)
            )
        }
    }

    override fun refreshConfig() {
        loadBannerConfig()
    }

    override fun getDataType(): AdDataType {
        return AdDataType.MRAID
    }

    override fun getRenderType(): MarkupType {
        return MarkupType.HTML
    }

    override fun getContent(): String {
        // Returns an empty string when nothing is parsed, while the nullable getters below return
        // null in that case.
        return adJson?.optString("ct") ?: ""
    }

    override fun getRequestId(): String? {
        return adJson?.optString("request_id")
    }

    override fun getMarkup(): String? {
        return adJson?.optString("markup")
    }

    override fun clearData() {
        adJson = null
    }

    override fun getData(): JSONObject? {
        return adJson
    }

    fun loadBannerConfig() {
        // The non-null cast throws if the registry returns null or a different config type.
        bannerConfig = AdNetworkRegistry.getInstance().getConfig(AdSdk.FACEBOOK, AdFormat.BANNER) as FacebookBannerConfig
    }
}
