/*
 * Holds, for interstitial and rewarded ads, a map from ad SDK to a value of type T, and answers
 * lookups, loaded checks and eligibility checks for those two formats. Both maps are built by
 * FlowRules.DefaultFlowRules.resolveFlowRules, which is given this instance. The constructor and
 * reload() run the same sequence: reset() first, then both maps are rebuilt. Eligibility is
 * decided entirely by four abstract checks that subclasses supply. Any format other than
 * interstitial or rewarded gets null or false.
 */
package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.concurrent.atomic.AtomicBoolean

abstract class AdCache<T> : FlowRules<T> {

    /**
     * Null until loadMaps runs, and stays null if resolveFlowRules returns null, in which case
     * every interstitial lookup returns null.
     */
    var interstitialMap: Map<AdSdk, T>? = null
        private set
    var rewardedMap: Map<AdSdk, T>? = null
        private set

    /**
     * Outside code cannot swap this reference, but the getters return the object itself, so
     * callers can still change its value.
     */
    var interstitialLoaded: AtomicBoolean = AtomicBoolean(false)
        private set
    var rewardedLoaded: AtomicBoolean = AtomicBoolean(false)
        private set

    /**
     * Runs in the same order as reload(): reset() first, then the maps are rebuilt.
     */
    init {
        reset()
        loadMaps()
    }

    /**
     * For example, getCached(REWARDED, ADMOB) reads rewardedMap, while getCached(BANNER, ADMOB)
     * returns null without reading either map.
     */
    fun getCached(adFormat: AdFormat, adNetwork: AdSdk): T? {
        return when (adFormat) {
            AdFormat.INTERSTITIAL -> interstitialMap?.get(adNetwork)
            AdFormat.REWARDED -> rewardedMap?.get(adNetwork)
            else -> null
        }
    }

    /**
     * Builds a new list of 19 SDKs on each call; both SDK getters below return it.
     */
    private fun getAllSdks(): List<AdSdk> {
        return listOf(
            AdSdk.ADCOLONY,
            AdSdk.ADMOB,
            AdSdk.APPLOVIN,
            AdSdk.BID_MACHINE,
            AdSdk.BIGO_ADS,
            AdSdk.CHARTBOOST,
            AdSdk.FACEBOOK,
            AdSdk.FYBER,
            AdSdk.GAM,
            AdSdk.INMOBI,
            AdSdk.IRONSOURCE,
            AdSdk.MINTEGRAL,
            AdSdk.MOLOCO,
            AdSdk.MYTARGET,
            AdSdk.PANGLE,
            AdSdk.PREBID,
            AdSdk.UNITY,
            AdSdk.VUNGLE,
            AdSdk.YANDEX,
        )
    }

    /**
     * Checks run in order and stop at the first failure, so later checks are not called once one
     * fails.
     */
    fun isEligible(adFormat: AdFormat, adNetwork: AdSdk): Boolean {
        if (isBlocked(adFormat)) return false
        if (!isSupported(adFormat)) return false
        if (!checkNetwork(adFormat, adNetwork)) return false
        if (!checkNetworkRewarded(adFormat, adNetwork)) return false

        return true
    }

    /**
     * As written, both branches reach getAllSdks through the overrides below, so every format gets
     * the same list unless a subclass overrides them.
     */
    fun getSdksFor(adFormat: AdFormat): List<AdSdk> {
        return when (adFormat) {
            AdFormat.INTERSTITIAL -> getRewardedSdks()
            else -> getInterstitialSdks()
        }
    }

    override fun getInterstitialSdks(): List<AdSdk> = getAllSdks()

    override fun getRewardedSdks(): List<AdSdk> = getAllSdks()

    /**
     * Rebuilds both maps, interstitial first, replacing any maps built earlier.
     */
    private fun loadMaps() {
        interstitialMap = createMap(AdFormat.INTERSTITIAL)
        rewardedMap = createMap(AdFormat.REWARDED)
    }

    abstract fun isBlocked(adFormat: AdFormat): Boolean

    fun isLoaded(adFormat: AdFormat): Boolean {
        return when (adFormat) {
            AdFormat.INTERSTITIAL -> interstitialLoaded.get()
            AdFormat.REWARDED -> rewardedLoaded.get()
            else -> false
        }
    }

    /**
     * Hands this instance to the resolver together with the format.
     */
    private fun createMap(adFormat: AdFormat): Map<AdSdk, T>? = FlowRules.DefaultFlowRules.resolveFlowRules(this, adFormat)

    /**
     * Returns the shared AtomicBoolean, so a caller can set the loaded state that isLoaded later
     * reads.
     */
    fun isInterstitialLoaded(): AtomicBoolean = interstitialLoaded

    fun isRewardedLoaded(): AtomicBoolean = rewardedLoaded

    fun reload() {
        reset()
        loadMaps()
    }

    abstract fun isSupported(adFormat: AdFormat): Boolean

    abstract fun checkNetwork(adFormat: AdFormat, adNetwork: AdSdk): Boolean

    abstract fun checkNetworkRewarded(adFormat: AdFormat, adNetwork: AdSdk): Boolean

}
