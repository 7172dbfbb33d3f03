/*
 * Pulls an ad response out of the AppLovin SDK through AdValueParser, using the reference config
 * held in config. It stores the first ad only when the response's ad unit id matches placementId.
 * loadData does nothing while adData is set; clear resets all three fields so a later call can
 * load again. Results are read through getAdId, getData and getEventId.
 */
package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.applovin.sdk.AppLovinSdk
import java.lang.ref.WeakReference
import org.json.JSONObject

class MediationAdLoader(
    val config: JsonAdData?,
    val mediationSdk: AdSdk,
    val adFormat: AdFormat,
    private val placementId: String?,
) : AdViewController<Any> {

    private var adData: JSONObject? = null
    private var adId: String? = null
    private var eventId: String? = null

    override fun loadData(adView: WeakReference<Any>) {
        // The class-availability check runs first, so AppLovinSdk is referenced only when that
        // library is present at runtime.
        if (adData == null && AppUtils.isClassAvailable("com.applovin.sdk.AppLovinSdk")) {
            // For an AppLovinSdk object, an inner object is extracted; if extraction gives null,
            // the SDK object itself is used.
            val adViewObject = when (val view = adView.get()) {
                is AppLovinSdk -> InterstitialLoader.extractObject(AdRefId.APPLOVIN_NATIVE_OBJECT, AppLovinSdk::class.java, view, 9) ?: view
                else -> view
            }

            // With a null config there is no response, and nothing is stored.
            val adResponse: JSONObject? = config?.let {
                AdValueParser.extractJson(AdRefId.F0, adViewObject, it.getRefConfig().me, it.getRefConfig().keys, it.getRefConfig().getActualMd(mediationSdk, adFormat))
            }

            adResponse?.let {
                try {
                    // The ids are compared ignoring case; a mismatch leaves every field untouched.
                    if (AdInfoProvider.getAdUnitId(it).equals(placementId, ignoreCase = true)) {
                        // getJSONArray throws when "ads" is missing. Because this runs before
                        // eventId is set, that case stores nothing, and the exception is reported
                        // below.
                        val ads = it.getJSONArray("ads")
                        eventId = it.optString("event_id")
                        if (ads.length() > 0) {
                            // Only the first ad is kept. An empty array leaves adId and adData
                            // null while eventId is still set.
                            ads.getJSONObject(0).also { jsonObject ->
                                adId = jsonObject.optString("ad_id")
                                adData = jsonObject
                            }
                        }
                    }
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                }
            }
        }
    }

    override fun release() {
    }

    fun getAdId(): String? = adId

    override fun getData(): JSONObject? = adData

    fun getEventId(): String? = eventId

    fun clear() {
        adData = null
        adId = null
        eventId = null
    }

}
