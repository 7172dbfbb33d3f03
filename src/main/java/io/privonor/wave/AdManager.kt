package io.privonor.wave

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import io.privonor.wave.ad.AdType
import io.privonor.wave.api.shared.advanced_bidding.v1.AdvancedBidding
import io.privonor.wave.api.ssp.service.v1.AdFormat
import io.privonor.wave.api.ssp.service.v1.AuctionRequest
import io.privonor.wave.api.ssp.service.v1.AuctionResponse
import io.privonor.wave.api.ssp.service.v1.Bid
import io.privonor.wave.api.ssp.service.v1.Device
import io.privonor.wave.mediation.AdapterAdLoadFailureException
import io.privonor.wave.mediation.AdapterAdShowFailureException
import io.privonor.wave.mediation.AdapterManifest
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.mediation.MediationAdLoadListener
import io.privonor.wave.mediation.MediationAdRequestExtraProvider
import io.privonor.wave.mediation.MediationAdStateListener
import io.privonor.wave.mediation.adapter.Adapter
import io.privonor.wave.mediation.adapter.AdapterStateHolder
import io.privonor.wave.mediation.adapter.BannerAdapter
import io.privonor.wave.mediation.adapter.InterstitialAdapter
import io.privonor.wave.mediation.adapter.PreloadingAdAdapter
import io.privonor.wave.mediation.adapter.VideoRewardedAdapter
import io.privonor.wave.sdk.PrivonorAdListener
import io.privonor.wave.sdk.PrivonorAdShowListener
import io.privonor.wave.sdk.PrivonorBannerConfig
import io.privonor.wave.sdk.PrivonorRewardedAdShowListener
import io.privonor.wave.sdk.banner.PrivonorBannerAdListener
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.ioExecutor
import io.privonor.wave.threading.uiExecutor
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** The device's signals that the SDK's requests carry. */
internal fun DeviceInfo.signals(): Device = Device(
    manufacturer = manufacturer,
    model = model,
    os_version = osVersion,
    width = screenSize.width,
    height = screenSize.height,
    connection_type = getConnectionType().transport,
    language = language,
)

/**
 * The mediation's auction (POST /v1/auction of the SDK's ad service): asks for an ad for the placement with the
 * adapters' bid tokens, the user, the privacy settings and the device, and hands the bid that won to the adapter
 * of its network. Answers on cpuExecutor.
 */
internal class AuctionClient(private val bootstrap: ApplicationBootstrap) {
    // onWinner and onFailure both run on cpuExecutor, and exactly one of them answers each auction
    // once the adapters' extras have been provided.
    fun auction(
        placementId: String,
        type: AdType,
        onWinner: (bid: Bid, adapter: Adapter, extras: Map<String, String>) -> Unit,
        onFailure: (PrivonorException) -> Unit,
    ) {
        bootstrap.mediationAdRequestExtraProvider.provide(type) { adapterExtras ->
            val privacy = bootstrap.privacyManager()
            // An adapter whose manifest name matches no AdvancedBidding entry is left out of the
            // request; it does not fail the auction.
            val request = AuctionRequest(
                placement_id = placementId,
                format = FORMATS.getValue(type),
                adapter_extras = adapterExtras.mapNotNull { (manifest, extra) ->
                    AdvancedBidding.entries.find { it.name == manifest.name }?.let { AuctionRequest.AdapterExtra(it, extra.bidToken, extra.appId) }
                },
                device = bootstrap.deviceInfo().signals(),
                user_id = bootstrap.userManager().userId,
                coppa = privacy.isAgeRestrictedUser(),
                us_privacy = privacy.uspString(),
                wrapper = bootstrap.wrapperManager().wrapper,
                wrapper_version = bootstrap.wrapperManager().wrapperVersion,
            )
            WaveLog.log(WaveLog.Tag.Network, WaveLog.Tag.Network, "Auction", EventParams.PlacementParam to placementId, EventParams.AdTypeKey to type)
            // The HTTP call blocks, so it runs on ioExecutor. runCatching turns any failure,
            // including an unset "wave.server" setting or an undecodable answer, into onFailure.
            ioExecutor {
                val response = runCatching {
                    AuctionResponse.ADAPTER.decode(HttpRequests.post(HttpRequests.serviceUrl("/v1/auction"), AuctionRequest.ADAPTER.encode(request), Headers().defaultHeaders()))
                }
                cpuExecutor {
                    response.fold({ answer ->
                        val bid = answer.bid
                        // The bid's network is matched by name against AdapterManifest; a network
                        // with no matching entry gives no adapter and fails the auction.
                        val manifest = bid?.let { AdapterManifest.entries.find { it.name == bid.bid_response.network.name } }
                        val adapter = manifest?.let { bootstrap.adapterStateHolder.getAdapter(it, type) }
                        when {
                            // An answer without a bid is a no fill, not an error.
                            bid == null -> onFailure(PrivonorException("No fill"))
                            adapter == null -> onFailure(PrivonorException("No adapter for ${bid.bid_response.network}"))
                            else -> onWinner(bid, adapter, mapOf(EventParams.Auction.ID to bid.auction_id))
                        }
                    }, { e -> onFailure(PrivonorException("Auction failed: ${e.message}")) })
                }
            }
        }
    }

    private companion object {
        /**
         * getValue throws for an AdType missing here, so only these three types can be auctioned.
         */
        val FORMATS = mapOf(AdType.BANNER to AdFormat.BANNER, AdType.INTERSTITIAL to AdFormat.INTERSTITIAL, AdType.VIDEO_REWARDED to AdFormat.REWARDED)
    }
}

/**
 * The interstitial and rewarded ads that PrivonorWave loads and shows: one per placement, loaded through the
 * auction by the adapter that won it, and shown by that adapter; its impression posts its billing notice.
 */
class AdManager internal constructor(
    private val auctionClient: AuctionClient,
    private val adEventNotifier: WaveAdEventNotifier,
) {
    /**
     * One ad per placement: a later load replaces the earlier one and releases it.
     */
    private val loaded = ConcurrentHashMap<String, MediationAd>()

    fun isAvailable(placementId: String): Boolean = loaded.containsKey(placementId)

    fun load(placementId: String, type: AdType, listener: PrivonorAdListener?) {
        auctionClient.auction(placementId, type, { bid, adapter, extras ->
            val response = bid.bid_response
            // Without a network placement id, the adapter gets the SDK's own placement id.
            val networkPlacementId = response.ad_network_placement_id ?: placementId
            val config = if (type == AdType.VIDEO_REWARDED) {
                MediationAdLoadConfiguration.VideoRewarded(placementId, networkPlacementId, response.payload, extras)
            } else {
                MediationAdLoadConfiguration.Interstitial(placementId, networkPlacementId, response.payload, extras)
            }
            // Only a preloading adapter can hold a fullscreen ad until it is shown; any other
            // winner fails the load.
            val preloading = adapter as? PreloadingAdAdapter
            if (preloading == null) {
                listener?.let { uiExecutor { it.onAdLoadFailed(placementId, PrivonorException("No fullscreen adapter for ${response.network}")) } }
                return@auction
            }
            // A fresh id for each load; the adapter holds its ad under it until release.
            val id = UUID.randomUUID().toString()
            preloading.loadAd(id, config, null, object : MediationAdLoadListener.Preloading {
                override fun onAdLoaded() {
                    // put returns the ad this one replaces, which is released so its adapter frees
                    // it.
                    loaded.put(placementId, MediationAd(id, type, bid, preloading))?.let { (it.adapter as PreloadingAdAdapter).release(it.id) }
                    listener?.let { uiExecutor { it.onAdLoaded(placementId) } }
                }

                override fun onAdLoadFailed(exception: AdapterAdLoadFailureException) {
                    // A failed load leaves any ad already loaded for the placement in place.
                    listener?.let { uiExecutor { it.onAdLoadFailed(placementId, PrivonorException(exception.message)) } }
                }
            })
        }, { e -> listener?.let { uiExecutor { it.onAdLoadFailed(placementId, e) } } })
    }

    fun show(activity: Activity, placementId: String, type: AdType, listener: PrivonorAdShowListener?) {
        // An ad loaded as another type counts as absent here and stays loaded.
        val ad = loaded[placementId]?.takeIf { it.type == type }
        if (ad == null) {
            listener?.let { uiExecutor { it.onError(PrivonorException("No ${type.toPlacementType()} ad loaded for $placementId")) } }
            return
        }
        // Removed before it is shown, so a second show call cannot show the same ad. The adapter
        // frees it on close or on a failed show.
        loaded.remove(placementId)
        val adapter = ad.adapter as PreloadingAdAdapter
        // One listener serves both adapter kinds; onUserRewarded reaches the caller only if its
        // listener is a PrivonorRewardedAdShowListener.
        val stateListener = object : MediationAdStateListener.Interstitial<String>, MediationAdStateListener.VideoRewarded {
            override fun onAdShown() {
                // A billing notice is sent each time the adapter reports the ad shown.
                adEventNotifier.notify(BillingEvent(ad))
                listener?.onAdShown(placementId)
            }

            override fun onAdClicked() {
                listener?.onAdClicked(placementId)
            }

            override fun onAdClosed() {
                adapter.release(ad.id)
                listener?.onAdClosed(placementId)
            }

            override fun onAdShowFailed(exception: AdapterAdShowFailureException) {
                adapter.release(ad.id)
                listener?.onError(PrivonorException(exception.message))
            }

            override fun onUserRewarded() {
                (listener as? PrivonorRewardedAdShowListener)?.onUserRewarded(placementId)
            }
        }
        when (adapter) {
            is InterstitialAdapter -> adapter.showAd(ad.id, activity, stateListener)
            is VideoRewardedAdapter -> adapter.showAd(ad.id, activity, stateListener)
        }
    }
}

/**
 * The banners that PrivonorWave loads and shows: one per placement, in a view at the top or bottom of the activity
 * that loaded it, hidden until shown; each load (and each auto refresh, every 30 s) is a new auction, whose
 * banner replaces the one shown. Its view's work runs on the main thread.
 */
class BannerManager internal constructor(
    private val auctionClient: AuctionClient,
    private val adEventNotifier: WaveAdEventNotifier,
) {
    /**
     * A placement's banner. Its mutable fields change only on the main thread.
     */
    private class Banner(val placementId: String, val activity: Activity, val config: PrivonorBannerConfig, val listener: PrivonorBannerAdListener?) {
        val container = FrameLayout(activity).apply { hide() }
        var ad: MediationAd? = null
        var impressionMade = false
        /**
         * Each start, stop or remove bumps this, so refreshes scheduled under an older value stop.
         */
        var refreshGeneration = 0
        var autoRefresh = false
    }

    private val banners = ConcurrentHashMap<String, Banner>()

    fun load(activity: Activity, placementId: String, config: PrivonorBannerConfig, listener: PrivonorBannerAdListener?) {
        val banner = Banner(placementId, activity, config, listener)
        // A second load for the placement replaces the first; the old view is detached and its ad
        // released.
        banners.put(placementId, banner)?.let { old -> uiExecutor { remove(old) } }
        uiExecutor {
            val density = activity.resources.displayMetrics.density
            // The config's size is in dp and is converted with the density. For example, 320×50 at
            // density 2.75 gives 880×138 px (137.5 rounds up).
            activity.addContentView(banner.container, FrameLayout.LayoutParams(
                Math.round(config.size.width * density), Math.round(config.size.height * density), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        }
        request(banner)
    }

    private fun request(banner: Banner) {
        val placementId = banner.placementId
        auctionClient.auction(placementId, AdType.BANNER, { bid, adapter, extras ->
            val bannerAdapter = adapter as? BannerAdapter
            if (bannerAdapter == null) {
                banner.listener?.let { uiExecutor { it.onAdLoadFailed(placementId, PrivonorException("No banner adapter for ${bid.bid_response.network}")) } }
                return@auction
            }
            val response = bid.bid_response
            val id = UUID.randomUUID().toString()
            val config = MediationAdLoadConfiguration.Banner(placementId, response.ad_network_placement_id ?: placementId, response.payload, extras, banner.config.size)
            bannerAdapter.loadAd(id, config, banner.activity, object : MediationAdLoadListener.Banner {
                override fun onAdLoaded(view: View) {
                    uiExecutor {
                        // A banner destroyed or replaced while its ad loaded drops that ad and
                        // frees it.
                        if (banners[placementId] !== banner) {
                            bannerAdapter.release(id)
                            return@uiExecutor
                        }
                        // The ad shown before is freed before its view is replaced.
                        banner.ad?.let { (it.adapter as BannerAdapter).release(it.id) }
                        banner.container.removeAllViews()
                        banner.container.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                        banner.ad = MediationAd(id, AdType.BANNER, bid, bannerAdapter)
                        // A new ad owes its own impression, made at once if the container is
                        // visible.
                        banner.impressionMade = false
                        banner.listener?.onAdLoaded(placementId)
                        impression(banner)
                    }
                }

                override fun onAdClicked() {
                    banner.listener?.onAdClicked(placementId)
                }

                override fun onAdLoadFailed(exception: AdapterAdLoadFailureException) {
                    // Only the failed load's id is freed; the banner's current ad stays.
                    bannerAdapter.release(id)
                    banner.listener?.let { uiExecutor { it.onAdLoadFailed(placementId, PrivonorException(exception.message)) } }
                }
            })
        }, { e -> banner.listener?.let { uiExecutor { it.onAdLoadFailed(placementId, e) } } })
    }

    /** A banner on screen makes its impression, once per ad. */
    private fun impression(banner: Banner) {
        // Nothing is billed until an ad is loaded and the container is visible. Showing it again
        // does not bill the same ad twice.
        val ad = banner.ad ?: return
        if (banner.container.visibility != View.VISIBLE || banner.impressionMade) return
        banner.impressionMade = true
        adEventNotifier.notify(BillingEvent(ad))
        banner.listener?.onAdShown(banner.placementId)
    }

    fun show(placementId: String) = onBanner(placementId) { banner ->
        banner.container.show()
        impression(banner)
    }

    fun hide(placementId: String) = onBanner(placementId) { it.container.hide() }

    fun startAutoRefresh(placementId: String) = onBanner(placementId) { banner ->
        banner.autoRefresh = true
        // Starting again bumps the generation, so an earlier refresh loop ends and only one runs.
        scheduleRefresh(banner, ++banner.refreshGeneration)
    }

    fun stopAutoRefresh(placementId: String) = onBanner(placementId) { banner ->
        banner.autoRefresh = false
        banner.refreshGeneration++
    }

    fun destroy(placementId: String) {
        banners.remove(placementId)?.let { banner -> uiExecutor { remove(banner) } }
    }

    private fun scheduleRefresh(banner: Banner, generation: Int) {
        uiExecutor(REFRESH_INTERVAL_MS) {
            // A refresh runs only while auto refresh is on, its generation is current and the
            // banner is still the placement's; otherwise the loop ends.
            if (!banner.autoRefresh || banner.refreshGeneration != generation || banners[banner.placementId] !== banner) return@uiExecutor
            // The next refresh is scheduled 30 s after this one starts, not after its ad loads.
            cpuExecutor { request(banner) }
            scheduleRefresh(banner, generation)
        }
    }

    /**
     * Stops any refresh loop, detaches the view and frees the ad.
     */
    private fun remove(banner: Banner) {
        banner.autoRefresh = false
        banner.refreshGeneration++
        WebViewUtils.detachFromParent(banner.container)
        banner.ad?.let { (it.adapter as BannerAdapter).release(it.id) }
        banner.ad = null
    }

    private fun onBanner(placementId: String, action: (Banner) -> Unit) {
        // Calls for a placement without a banner do nothing.
        uiExecutor { banners[placementId]?.let(action) }
    }

    private companion object {
        const val REFRESH_INTERVAL_MS = 30_000L
    }
}
