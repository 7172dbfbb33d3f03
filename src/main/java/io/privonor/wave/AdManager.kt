package io.privonor.wave

import android.app.Activity
import io.privonor.wave.ad.AdType
import io.privonor.wave.sdk.PrivonorAdListener
import io.privonor.wave.sdk.PrivonorAdShowListener
import io.privonor.wave.sdk.PrivonorBannerConfig
import io.privonor.wave.sdk.banner.PrivonorBannerAdListener
import io.privonor.wave.threading.uiExecutor

private const val NO_AD_ENGINE = "No ad: the SDK's ad engine is not in this build yet"

/**
 * The interstitial and rewarded ads that PrivonorWave loads and shows. The SDK's ad engine (auction,
 * fullscreen host, players) is not in the build yet (README): until it is, no ad is ever available, a load
 * fails and a show answers onError.
 */
class AdManager {
    fun isAvailable(placementId: String): Boolean = false

    fun load(placementId: String, type: AdType, listener: PrivonorAdListener?) {
        listener?.let { uiExecutor { it.onAdLoadFailed(placementId, PrivonorException(NO_AD_ENGINE)) } }
    }

    fun show(activity: Activity, placementId: String, type: AdType, listener: PrivonorAdShowListener?) {
        listener?.let { uiExecutor { it.onError(PrivonorException(NO_AD_ENGINE)) } }
    }
}

/** The banners that PrivonorWave loads and shows; like AdManager, it holds none until the ad engine is built. */
class BannerManager {
    fun load(activity: Activity, placementId: String, config: PrivonorBannerConfig, listener: PrivonorBannerAdListener?) {
        listener?.let { uiExecutor { it.onAdLoadFailed(placementId, PrivonorException(NO_AD_ENGINE)) } }
    }

    fun show(placementId: String) {}

    fun hide(placementId: String) {}

    fun startAutoRefresh(placementId: String) {}

    fun stopAutoRefresh(placementId: String) {}

    fun destroy(placementId: String) {}
}
