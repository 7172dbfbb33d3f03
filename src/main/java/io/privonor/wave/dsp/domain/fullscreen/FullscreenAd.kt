package io.privonor.wave.dsp.domain.fullscreen

import io.privonor.wave.MraidAdView
import io.privonor.wave.dsp.ads.PrivonorAdsReward
import io.privonor.wave.dsp.domain.fullscreen.vast.VastContent
import io.privonor.wave.threading.uiExecutor

/** An ad of the Privonor DSP, loaded from its token: its creative ready to show until it expires. */
class FullscreenAd(
    val id: String,
    val adToken: String,
    val type: AdType,
    val creative: Creative,
    val uiOptions: UIOptions,
    val reward: PrivonorAdsReward?,
    private val expiresAt: Long?,
) {
    /**
     * Distinct from io.privonor.wave.ad.AdType, whose rewarded value is VIDEO_REWARDED.
     */
    enum class AdType { BANNER, INTERSTITIAL, REWARDED }

    sealed class Creative {
        /** An MRAID page, loading since the ad's load. */
        class Mraid(val view: MraidAdView) : Creative()

        /** A VAST video, its file in the video cache (or its URL where it couldn't be cached). */
        class Video(val vast: VastContent, val source: String) : Creative()
    }

    /**
     * Expired only once the wall clock is past expiresAt (epoch ms); an ad without an expiry never
     * expires.
     */
    fun isExpired(): Boolean = expiresAt != null && System.currentTimeMillis() > expiresAt

    /** Frees the page's WebView, on the main thread. */
    fun release() {
        (creative as? Creative.Mraid)?.view?.let { uiExecutor { it.destroy() } }
    }
}
