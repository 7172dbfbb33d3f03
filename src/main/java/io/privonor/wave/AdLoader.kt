package io.privonor.wave

import android.content.Context
import android.util.Base64
import io.privonor.wave.api.dsp.service.v1.Ad
import io.privonor.wave.api.dsp.service.v1.AdRequest
import io.privonor.wave.api.dsp.service.v1.BidToken
import io.privonor.wave.api.ssp.service.v1.AdFormat
import io.privonor.wave.debug.PrivonorWaveDebug
import io.privonor.wave.dsp.ads.BiddingTokenListener
import io.privonor.wave.dsp.ads.PrivonorAdsAdLoadFailureException
import io.privonor.wave.dsp.ads.PrivonorAdsInterstitialAd
import io.privonor.wave.dsp.ads.PrivonorAdsInterstitialAdLoadListener
import io.privonor.wave.dsp.ads.PrivonorAdsReward
import io.privonor.wave.dsp.ads.PrivonorAdsRewardedAd
import io.privonor.wave.dsp.ads.PrivonorAdsRewardedAdLoadListener
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.UIOptions
import io.privonor.wave.dsp.domain.fullscreen.vast.VastContent
import io.privonor.wave.dsp.domain.fullscreen.vast.VastEvent
import io.privonor.wave.dsp.domain.fullscreen.vast.VideoConfig
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.ioExecutor
import io.privonor.wave.threading.uiExecutor
import java.io.IOException
import java.util.UUID

/**
 * The Privonor DSP's loads: its bid token, which a mediation's server bids with, and the ad that an ad token names
 * (the DSP's ad service, POST /v1/ad), checked against the placement it is loaded for, with its creative made ready:
 * an MRAID page starts loading, a VAST video goes to the video cache.
 */
internal class AdLoader(private val bootstrap: ApplicationBootstrap) {
    private val downloader = PrivonorFileDownloader()
    /**
     * The store is built on first use, which happens only when videos are cached. Its temp files
     * in the video folder are removed then, once.
     */
    private val fileStore by lazy { FileStore(bootstrap.application, FILE_STORE).also { it.cleanupTempFiles(VIDEO_FOLDER) } }
    private val videoConfig = VideoConfig()

    fun getBidToken(listener: BiddingTokenListener) {
        val privacy = bootstrap.privacyManager()
        val token = BidToken(
            sdk_version = PrivonorWaveDebug.versionName,
            bundle = bootstrap.application.packageName,
            device = bootstrap.deviceInfo().signals(),
            coppa = privacy.isAgeRestrictedUser(),
            us_privacy = privacy.uspString(),
            has_user_consent = privacy.hasUserConsent,
        )
        // The token is URL-safe Base64 without padding or line breaks, so 4 bytes become 6
        // characters rather than 8.
        listener.onTokenReady(Base64.encodeToString(BidToken.ADAPTER.encode(token), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING))
    }

    fun loadFromToken(adToken: String, placementId: String, listener: PrivonorAdsInterstitialAdLoadListener) {
        // Every load gets a fresh UUID as the ad id. The ad is registered before the listener
        // runs, so the id it receives is already known to FullscreenBridge.
        load(UUID.randomUUID().toString(), adToken, placementId, FullscreenAd.AdType.INTERSTITIAL, bootstrap.application, { ad ->
            FullscreenBridge.instance.register(ad)
            uiExecutor { listener.onAdLoaded(PrivonorAdsInterstitialAd(ad.id, placementId, adToken)) }
        }, { e -> uiExecutor { listener.onAdLoadFailed(e) } })
    }

    fun loadFromToken(adToken: String, placementId: String, listener: PrivonorAdsRewardedAdLoadListener) {
        load(UUID.randomUUID().toString(), adToken, placementId, FullscreenAd.AdType.REWARDED, bootstrap.application, { ad ->
            FullscreenBridge.instance.register(ad)
            uiExecutor { listener.onAdLoaded(PrivonorAdsRewardedAd(ad.id, placementId, adToken)) }
        }, { e -> uiExecutor { listener.onAdLoadFailed(e) } })
    }

    /** Loads the ad of the token for the placement; answers on cpuExecutor. */
    fun load(
        id: String,
        adToken: String,
        placementId: String,
        type: FullscreenAd.AdType,
        context: Context,
        onLoaded: (FullscreenAd) -> Unit,
        onFailed: (PrivonorAdsAdLoadFailureException) -> Unit,
    ) {
        // The fetch and the preparation of the creative run on ioExecutor, while onLoaded and
        // onFailed run on cpuExecutor.
        ioExecutor {
            // HttpStatusException is matched before IOException, and the order decides the error
            // for any exception that is both. ConnectionError keeps no cause.
            val result = runCatching { fetch(adToken) }
                .mapError { e ->
                    when (e) {
                        is HttpStatusException -> PrivonorAdsAdLoadFailureException.RetrievalError(e)
                        is IOException -> PrivonorAdsAdLoadFailureException.ConnectionError()
                        else -> PrivonorAdsAdLoadFailureException.LoadError(cause = e)
                    }
                }
                .flatMap { ad ->
                    when {
                        // The checks run before prepare, so a mismatched ad starts no MRAID page
                        // and no download.
                        ad.placement_id != placementId -> Result.failure(PrivonorAdsAdLoadFailureException.PlacementIdMismatch())
                        // This relies on AdFormat having constants named exactly as
                        // FullscreenAd.AdType's. Renaming either one breaks the match.
                        ad.format != AdFormat.valueOf(type.name) -> Result.failure(PrivonorAdsAdLoadFailureException.PlacementTypeMismatch())
                        else -> prepare(id, adToken, ad, type, context)
                    }
                }
            // The cast holds because every failure path above already maps to
            // PrivonorAdsAdLoadFailureException.
            cpuExecutor { result.fold(onLoaded) { onFailed(it as PrivonorAdsAdLoadFailureException) } }
        }
    }

    private fun fetch(adToken: String): Ad {
        // The body is the encoded AdRequest, and the response body is decoded as an Ad.
        val body = HttpRequests.post(HttpRequests.serviceUrl("/v1/ad"), AdRequest.ADAPTER.encode(AdRequest(adToken)), Headers().defaultHeaders())
        return Ad.ADAPTER.decode(body)
    }

    private fun prepare(id: String, adToken: String, ad: Ad, type: FullscreenAd.AdType, context: Context): Result<FullscreenAd> {
        val creative: Result<FullscreenAd.Creative> = when {
            // MRAID is checked first, so an ad carrying both mraid and vast is shown as MRAID.
            ad.mraid != null -> Result.success(
                FullscreenAd.Creative.Mraid(MraidAdView(context, downloader, id, type, ad.mraid, emptyList(), MRAID_TIMEOUT_MS))
            )
            ad.vast != null -> VastContent.parse(ad.vast).flatMap { vast ->
                videoSource(vast).map { source ->
                    HttpRequests.track(vast.trackers(VastEvent.LOADED))
                    FullscreenAd.Creative.Video(vast, source)
                }
            }
            else -> Result.failure(IllegalStateException("The ad has no creative"))
        }
        return creative.mapError { PrivonorAdsAdLoadFailureException.LoadError(cause = it) }.map { loaded ->
            FullscreenAd(
                id,
                adToken,
                type,
                loaded,
                UIOptions.from(ad.ui_options, video = ad.vast != null),
                ad.reward?.let { PrivonorAdsReward(it.amount, it.currency) },
                ad.ttl_ms?.let { System.currentTimeMillis() + it },
            )
        }
    }

    /** The video's file in the video cache, downloaded unless it is there; its URL where the config says so. */
    private fun videoSource(vast: VastContent): Result<String> {
        // With caching off, the player streams from the media URL and nothing is downloaded.
        if (!videoConfig.cacheVideos) return Result.success(vast.mediaFileUrl)
        // Example: a hashCode of -1 gives "ffffffff.mp4". Two URLs with equal hashCode map to the
        // same file.
        val fileName = Integer.toHexString(vast.mediaFileUrl.hashCode()) + ".mp4"
        // A cached file is reused only when checkCacheValidity is set; otherwise the video is
        // downloaded every time.
        if (videoConfig.checkCacheValidity) fileStore.getFilePath(fileName, VIDEO_FOLDER)?.let { return Result.success(it) }
        // When the download fails, the URL is played instead if the fallback is enabled. Otherwise
        // the failure stays and becomes a LoadError.
        return downloader.download(vast.mediaFileUrl, fileStore, fileName, VIDEO_FOLDER).recoverCatching {
            if (videoConfig.useUrlAsFallbackPlayingMethod) vast.mediaFileUrl else throw it
        }
    }

    private companion object {
        const val FILE_STORE = "privonor"
        const val VIDEO_FOLDER = "videos"
        /**
         * The MRAID page gets this many milliseconds, 10 s, to load.
         */
        const val MRAID_TIMEOUT_MS = 10_000L
    }
}
