package io.privonor.wave

import android.app.Activity
import android.app.Application
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import io.privonor.wave.dsp.ads.PrivonorAdsAdDisplayFailureException
import io.privonor.wave.dsp.ads.PrivonorAdsInitializationListener
import io.privonor.wave.dsp.ads.PrivonorAdsReward
import io.privonor.wave.dsp.ads.PrivonorAdsRewardedAdListener
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.mediation.AdapterAdLoadFailureException
import io.privonor.wave.mediation.AdapterAdShowFailureException
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.mediation.MediationAdLoadListener
import io.privonor.wave.mediation.MediationAdStateListener
import io.privonor.wave.mediation.adapter.BannerAdapter
import io.privonor.wave.mediation.adapter.InterstitialAdapter
import io.privonor.wave.mediation.adapter.VideoRewardedAdapter
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.uiExecutor
import java.util.concurrent.ConcurrentHashMap

/**
 * The Privonor DSP's core: its state, its ad loader, its privacy settings (the SDK's privacy manager) and its
 * banner, interstitial and rewarded adapters, which PrivonorDSPAdapterInitializer registers with the mediation.
 * Its adapters load the ad that the auction's bid names by its token (the bid's payload), and show it through
 * FullscreenBridge or, for a banner, in the banner's view.
 */
internal class MediationCore(private val bootstrap: ApplicationBootstrap) {
    private val adLoader = AdLoader(bootstrap)
    /** The banners loaded or loading, with the view that holds their page. */
    internal class LoadedBanner(val ad: FullscreenAd, val container: FrameLayout)

    internal val banners = ConcurrentHashMap<String, LoadedBanner>()

    private val banner = object : BannerAdapter() {
        override fun loadAd(id: String, config: MediationAdLoadConfiguration.Banner, activity: Activity, listener: MediationAdLoadListener.Banner) {
            // A banner's view is built with the activity. Fullscreen loads use the application,
            // since their activity may be null.
            adLoader.load(id, config.bidResponsePayload, config.adNetworkPlacementId, FullscreenAd.AdType.BANNER, activity, { ad ->
                val view = (ad.creative as? FullscreenAd.Creative.Mraid)?.view
                // Only an MRAID creative has a view. Any other creative fails the banner's load.
                if (view == null) {
                    listener.onAdLoadFailed(AdapterAdLoadFailureException.InvalidConfig("A banner's creative is an MRAID page"))
                    return@load
                }
                // Views are created and attached on the main thread.
                uiExecutor { attachBanner(id, ad, view, activity, listener) }
            }, { e -> listener.onAdLoadFailed(AdapterAdLoadFailureException(e.description, e)) })
        }

        override fun release(id: String) {
            // An unknown id does nothing. A known one leaves the map before its ad is released.
            banners.remove(id)?.ad?.release()
        }
    }

    private val interstitialAdapter = object : InterstitialAdapter() {
        override fun loadAd(id: String, config: MediationAdLoadConfiguration.Interstitial, activity: Activity?, listener: MediationAdLoadListener.Preloading) {
            loadFullscreen(id, config, FullscreenAd.AdType.INTERSTITIAL, listener)
        }

        override fun showAd(id: String, activity: Activity, listener: MediationAdStateListener.Interstitial<String>) {
            // The ad shown is the one FullscreenBridge registered when the load finished.
            FullscreenBridge.instance.show(id, activity, showListener(listener))
        }

        override fun release(id: String) = FullscreenBridge.instance.release(id)
    }

    private val rewardedAdapter = object : VideoRewardedAdapter() {
        override fun loadAd(id: String, config: MediationAdLoadConfiguration.VideoRewarded, activity: Activity?, listener: MediationAdLoadListener.Preloading) {
            loadFullscreen(id, config, FullscreenAd.AdType.REWARDED, listener)
        }

        override fun showAd(id: String, activity: Activity, listener: MediationAdStateListener.VideoRewarded) {
            FullscreenBridge.instance.show(id, activity, showListener(listener))
        }

        override fun release(id: String) = FullscreenBridge.instance.release(id)
    }

    private fun loadFullscreen(id: String, config: MediationAdLoadConfiguration, type: FullscreenAd.AdType, listener: MediationAdLoadListener.Preloading) {
        adLoader.load(id, config.bidResponsePayload, config.adNetworkPlacementId, type, bootstrap.application, { ad ->
            FullscreenBridge.instance.register(ad)
            listener.onAdLoaded()
        }, { e -> listener.onAdLoadFailed(AdapterAdLoadFailureException(e.description, e)) })
    }

    /** The banner's page in its view; loaded once the page is ready. */
    private fun attachBanner(id: String, ad: FullscreenAd, view: MraidAdView, activity: Activity, listener: MediationAdLoadListener.Banner) {
        val container = FrameLayout(activity)
        // Stored before the page loads, so a release(id) during loading still finds and releases
        // the ad.
        banners[id] = LoadedBanner(ad, container)
        view.attach(container, bootstrap.deviceInfo().screenSize, object : MraidAdView.MraidListener {
            override fun onOpenUrl(url: String?) {
                listener.onAdClicked()
                openClickThrough(activity, url)
            }

            // The load succeeds only once the page's WebView is ready. The mediation gets the
            // container, not the WebView.
            override fun onWebViewReady(webView: WebView) = listener.onAdLoaded(container)

            override fun onFailed(error: MraidAdView.LoadException) =
                listener.onAdLoadFailed(AdapterAdLoadFailureException(error.cause?.message ?: "The banner's page failed", error))

            // Banners add no touch handling of their own, and close leaves the banner in place.
            override fun getTouchListener(): View.OnTouchListener? = null

            override fun close() {}
        })
    }

    /** The mediation's listener told what the DSP's show listener is told. */
    private fun showListener(listener: MediationAdStateListener) = object : PrivonorAdsRewardedAdListener {
        override fun onAdShown() = listener.onAdShown()

        override fun onAdClicked() = listener.onAdClicked()

        override fun onAdClosed() = listener.onAdClosed()

        override fun onAdShowFailed(exception: PrivonorAdsAdDisplayFailureException) =
            listener.onAdShowFailed(AdapterAdShowFailureException(exception.description, exception, exception.codeNumber))

        // Only a rewarded listener hears of the reward, and the reward's details are not passed
        // on.
        override fun onUserRewarded(reward: PrivonorAdsReward) {
            (listener as? MediationAdStateListener.VideoRewarded)?.onUserRewarded()
        }
    }

    fun sdkState(): SdkState = bootstrap.sdkState

    fun adLoader(): AdLoader = adLoader

    fun privacy(): AdAsset = bootstrap.privacyManager()

    fun banner(): BannerAdapter = banner

    fun interstitialAdapter(): InterstitialAdapter = interstitialAdapter

    fun rewardedAdapter(): VideoRewardedAdapter = rewardedAdapter

    companion object {
        val instance: MediationCore
            get() = ApplicationBootstrap.instance.mediationCore
    }
}

/**
 * The Privonor DSP's state: initialized once the mediation has prepared it to serve its adapters, which the
 * SDK's initialization does (PrivonorAds.initialize starts it).
 */
internal class SdkState {
    /**
     * Written in prepare and read by start and isInitialized, which may run on other threads.
     */
    @Volatile
    private var prepared = false
    private val listeners = mutableListOf<PrivonorAdsInitializationListener>()

    fun start(application: Application, sdkHash: String, listener: PrivonorAdsInitializationListener) {
        cpuExecutor {
            if (prepared) {
                // Already prepared: the listener is told at once, on the main thread.
                uiExecutor { listener.onInitializationFinished() }
            } else {
                listeners += listener
                // The listener waits for prepare. A null listener leaves SdkInitializer's own
                // listener as it is.
                SdkInitializer.instance.initialize(application, sdkHash, null)
            }
        }
    }

    /** Runs on cpuExecutor (the mediation's adapter initialization). */
    fun prepare() {
        prepared = true
        // The listeners are copied and cleared first, so each waiting listener is told exactly
        // once.
        listeners.toList().also { listeners.clear() }.forEach { uiExecutor { it.onInitializationFinished() } }
    }

    fun isInitialized(): Boolean = prepared

    companion object {
        val instance: SdkState
            get() = ApplicationBootstrap.instance.sdkState
    }
}
