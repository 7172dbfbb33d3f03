package io.privonor.wave

import android.app.Activity
import io.privonor.wave.ad.AdType
import io.privonor.wave.mediation.AdapterAdLoadFailureException
import io.privonor.wave.mediation.AdapterAdShowFailureException
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.mediation.MediationAdLoadListener
import io.privonor.wave.mediation.MediationAdStateListener
import io.privonor.wave.mediation.adapter.Adapter
import io.privonor.wave.mediation.adapter.InterstitialAdapter
import io.privonor.wave.mediation.adapter.VideoRewardedAdapter

/**
 * The Privonor DSP's core as the mediation uses it: its state and its banner, interstitial and rewarded
 * adapters, which PrivonorDSPAdapterInitializer registers. The DSP's ad engine is not in the build yet
 * (README): until it is, its adapters load no ad and show none.
 */
internal class MediationCore private constructor() {
    private val banner = object : Adapter() {
        override val type = AdType.BANNER
    }

    private val interstitialAdapter = object : InterstitialAdapter() {
        override fun loadAd(id: String, config: MediationAdLoadConfiguration.Interstitial, activity: Activity?, listener: MediationAdLoadListener.Preloading) {
            listener.onAdLoadFailed(AdapterAdLoadFailureException(NO_AD_ENGINE))
        }

        override fun showAd(id: String, activity: Activity, listener: MediationAdStateListener.Interstitial<String>) {
            listener.onAdShowFailed(AdapterAdShowFailureException.AdNotAvailable())
        }

        override fun release(id: String) {}
    }

    private val rewardedAdapter = object : VideoRewardedAdapter() {
        override fun loadAd(id: String, config: MediationAdLoadConfiguration.VideoRewarded, activity: Activity?, listener: MediationAdLoadListener.Preloading) {
            listener.onAdLoadFailed(AdapterAdLoadFailureException(NO_AD_ENGINE))
        }

        override fun showAd(id: String, activity: Activity, listener: MediationAdStateListener.VideoRewarded) {
            listener.onAdShowFailed(AdapterAdShowFailureException.AdNotAvailable())
        }

        override fun release(id: String) {}
    }

    fun sdkState(): SdkState = SdkState.instance

    fun banner(): Adapter = banner

    fun interstitialAdapter(): InterstitialAdapter = interstitialAdapter

    fun rewardedAdapter(): VideoRewardedAdapter = rewardedAdapter

    companion object {
        private const val NO_AD_ENGINE = "No ad: the Privonor DSP's ad engine is not in this build yet"

        val instance by lazy { MediationCore() }
    }
}

/** The Privonor DSP's state: initialized once the mediation has prepared it to serve its adapters. */
internal class SdkState private constructor() {
    @Volatile
    private var prepared = false

    fun prepare() {
        prepared = true
    }

    fun isInitialized(): Boolean = prepared

    companion object {
        val instance by lazy { SdkState() }
    }
}
