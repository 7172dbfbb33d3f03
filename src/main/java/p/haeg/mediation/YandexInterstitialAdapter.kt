/*
 * Adapts a Yandex interstitial to BaseRewardedWebAdapter. A companion function builds the fixed
 * request config, and construction loads the Yandex interstitial config and then calls
 * createSession. createDataSource builds the data source from the ad object and whatever config is
 * current at that moment, and JSON and ad data are then read through that source's extractor.
 * reset reloads the config, so a data source built afterwards gets the repository's current value.
 */
package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONObject

internal class YandexInterstitialAdapter(adNetworkParams: AdNetworkParams) :
    BaseRewardedWebAdapter(adNetworkParams, createController(adNetworkParams), false) {

    companion object {
        /**
         * This lives in the companion because its result is a superclass constructor argument,
         * evaluated before the instance exists.
         */
        fun createController(adNetworkParams: AdNetworkParams): AdConfig2 {
            val controllerConfig = AdRequestConfig(
                eventBus = adNetworkParams.eventBus,
                coroutineScope = adNetworkParams.coroutineScope,
                adSdk = AdSdk.YANDEX,
                activityClasses = listOf("com.yandex.mobile.ads.common.AdActivity"),
                adFormat = AdFormat.INTERSTITIAL,
                mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                mediationName = adNetworkParams.mediatorExtraData.mediationName,
                extras = AdRequestExtras()
            )
            return AdConfig2(controllerConfig)
        }
    }

    /**
     * Null when the repository holds no config or a config of another type, because of the as?
     * cast.
     */
    private var yandexAd: YandexInterstitialConfig? = null

    init {
        // yandexAd is set before createSession, so anything createSession reads from it sees the
        // loaded config.
        loadYandexAd()
        createSession(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun createDataSource(adObject: Any?, params: MediatorExtraData?) {
        // A missing ad object or missing extra data leaves the existing data source as it is.
        if (adObject == null || params == null) return
        val requestConfig = getAdConfig()?.getRequestConfig()

        adDataSource = YandexInterstitialDataSource(
            view = adObject,
            activityClasses = requestConfig?.getActivityClasses(),
            adFormat = AdFormat.INTERSTITIAL,
            mediatorExtraData = params,
            config = YandexConfigHolder(yandexAd),
            eventBus = getEventBus()
        )
    }

    /**
     * No view-level data is taken here; ad data comes from the data source's extractor instead.
     */
    override fun extractViewData(adObject: Any?): Any? = null

    /**
     * The data argument is unused, and the result is null when there is no source, no extractor or
     * no JSON data.
     */
    override fun extractJson(data: Any): JSONObject? = adDataSource?.getExtractor()?.getData() as? JSONObject

    override fun onAdViewReady(view: Any?) {
        attachAdView(view)
    }

    override fun extractAdData(view: Any?, content: String?): Any? {
        // The view is given to the extractor through a weak reference before its data is read;
        // content is unused.
        adDataSource.getExtractor()?.setView(WeakReference(view))
        return adDataSource.getExtractor()?.getData()
    }

    override fun reset() {
        // The base reset runs first, then the config is read again.
        super.reset()
        loadYandexAd()
    }

    private fun loadYandexAd() {
        yandexAd = ConfigRepository.getInstance().getAdConfig(AdSdk.YANDEX, AdFormat.INTERSTITIAL) as? YandexInterstitialConfig
    }

}
