/*
 * Reads bidding-related settings out of a JSON ad config, picking the sub-object for the given ad
 * format. Each named section is wrapped in a RefGenericConfigAdNetworksDetails, or for one section
 * in a RefJsonConfigAdNetworksDetails. The three int accessors delegate to a BiddingConfig built
 * from the same input. The init block settles adData first and then calls initAllConfigs, which
 * fills every lateinit field from it.
 */
package p.haeg.mediation

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import org.json.JSONObject

internal open class BiddingConfigHolder(adConfig: JSONObject?, adFormat: String?) : AdConfigSource {

    /**
     * A null format becomes "rewarded" only for BiddingConfig; the adData selection below still
     * needs a non-null format.
     */
    val config = BiddingConfig(adConfig, adFormat ?: "rewarded")
    var adData: JSONObject? = null
    override fun firstIntValue(): Int = config.firstIntValue()
    override fun secondIntValue(): Int = config.secondIntValue()
    override fun thirdIntValue(): Int = config.thirdIntValue()

    lateinit var biddingInfoObj: RefGenericConfigAdNetworksDetails
    lateinit var biddingDataObj: RefGenericConfigAdNetworksDetails
    lateinit var lowBannerInfoObj: RefGenericConfigAdNetworksDetails
    lateinit var lowBannerDataObj: RefGenericConfigAdNetworksDetails
    lateinit var bidTimeoutDataObj: RefGenericConfigAdNetworksDetails
    lateinit var notDisplayObj: RefGenericConfigAdNetworksDetails
    lateinit var showLoadObj: RefGenericConfigAdNetworksDetails
    lateinit var weakRefObj: RefGenericConfigAdNetworksDetails
    lateinit var expirationObj: RefGenericConfigAdNetworksDetails
    lateinit var rewardedJsonObj: RefJsonConfigAdNetworksDetails

    init {
        // adData stays an empty object when the config or format is null or the format key is
        // absent. For example, config {"banner": {...}} with format "banner" selects the inner
        // object, but with format null adData stays empty.
        adData = JSONObject()
        if (adConfig != null && adFormat != null) {
            // Use the format-specific sub-object when the config contains one
            if (adConfig.has(adFormat)) {
                // optJSONObject yields null when the value is not a JSON object, so every section
                // below then receives a null source.
                adData = adConfig.optJSONObject(adFormat)
            }
        }
        initAllConfigs()
    }

    /**
     * Called from init, so an override runs before the subclass's own properties are initialized.
     * An override must still assign every lateinit field here, since reading an unassigned one
     * throws.
     */
    open fun initAllConfigs() {
        initBiddingInfoConfig()
        initBiddingDataConfig()
        initLowBannerInfoConfig()
        initLowBannerDataConfig()
        initBidTimeoutConfig()
        initNotDisplayConfig()
        initShowLoadConfig()
        initWeakRefConfig()
        initExpirationConfig()
        initRewardedJsonConfig()
    }

    fun initBiddingDataConfig() {
        biddingDataObj = RefGenericConfigAdNetworksDetails(adData?.optJSONObject("b_d_obj"), 7, 0, 0, null)
    }

    fun initBiddingInfoConfig() {
        biddingInfoObj = RefGenericConfigAdNetworksDetails(adData?.optJSONObject("b_i_obj"), 3, 0, 0, null)
    }

    fun initBidTimeoutConfig() {
        bidTimeoutDataObj =
            RefGenericConfigAdNetworksDetails(adData?.optJSONObject("b_t_d_c"), 30, 50, 3, null)
    }

    fun initExpirationConfig() {
        expirationObj = RefGenericConfigAdNetworksDetails(adData?.optJSONObject("exp_obj"), 3, 0, 0, null)
    }

    fun initLowBannerDataConfig() {
        lowBannerDataObj = RefGenericConfigAdNetworksDetails(adData?.optJSONObject("l_b_d_obj"), 5, 0, 0, null)
    }

    fun initLowBannerInfoConfig() {
        lowBannerInfoObj = RefGenericConfigAdNetworksDetails(adData?.optJSONObject("l_b_i_obj"), 5, 0, 0, null)
    }

    fun initNotDisplayConfig() {
        notDisplayObj = RefGenericConfigAdNetworksDetails(adData?.optJSONObject("n_d_obj"), 6, 0, 0, null)
    }

    fun initRewardedJsonConfig() {
        rewardedJsonObj = RefJsonConfigAdNetworksDetails(adData?.optJSONObject("rv_j_d"))
    }

    fun initShowLoadConfig() {
        showLoadObj = RefGenericConfigAdNetworksDetails(adData?.optJSONObject("s_l_obj"), 7, 0, 0, null)
    }


    fun initWeakRefConfig() {
        weakRefObj = RefGenericConfigAdNetworksDetails(adData?.optJSONObject("wr_obj"), 0, 0, 0, null)
    }

}
