/*
 * Turns a bid response's VAST markup into an AdInfo. The markup is parsed, each creative is mapped
 * by position to a video, image or HTML scene, and the scenes are bundled with the bid's
 * placement, trackers, extras and screen settings. Per-scene overlay settings are looked up by
 * scene index, and each scene's close settings are derived knowing whether it is the last one. Any
 * creative that cannot be mapped throws an AdException, which aborts the whole load instead of
 * dropping that scene.
 */
package io.adn.sdk.internal

internal class VastAdsLoader(
    val dataSource: VastSceneLoader,
    val bidResponse: BidResponse,
) {

    /**
     * Exceptions from parsing or from building any scene propagate out of this suspend call, so no
     * partial AdInfo is ever returned.
     */
    suspend fun load(): AdInfo {
        val vastAds = dataSource.vastLoader.parseVastXml(bidResponse.adm)
        val adConfig = bidResponse.adConfig
        val placement = bidResponse.placement
        val promotedApp = bidResponse.promotedApp
        // Only the first extension named redirection counts, and if none exists every scene gets
        // an empty list. The same reporters are attached to every scene's click-through link,
        // alongside that creative's own click trackers.
        val clickThroughReporters = vastAds.extensions.firstOrNull { it.name == "redirection" }?.customEvents ?: emptyList()
        // Close reporters come from the first sceneClose extension, or an empty list, and are
        // attached to the AdInfo as a whole rather than to any one scene.
        val closeReporters = vastAds.extensions.firstOrNull { it.name == "sceneClose" }?.customEvents ?: emptyList()

        // With three creatives lastIndex is 2, so only the third scene is marked last. With no
        // creatives it is -1, and the scene list comes out empty.
        val lastIndex = vastAds.creatives.lastIndex
        val scenes = vastAds.creatives.mapIndexed { index, creative ->
            val isLastScene = index == lastIndex

            when (creative) {
                is LinearCreative -> {
                    // Inside run, bare names such as id, clickThroughUrl, clickTracking and
                    // mediaFileUrl resolve to the linear creative's members.
                    creative.run {
                        // The creative's delivery mode string becomes the scene's preload
                        // strategy.
                        val deliveryType = DeliveryType.parse(deliveryMode)
                        val fullscreen = Fullscreen(
                            url = clickThroughUrl,
                            clickTrackers = clickTracking,
                            redirectionTrackers = clickThroughReporters,
                        )

                        // Overlay settings are fetched per scene index from the ad config and
                        // placement. The video copies each field it needs into its own
                        // VideoConfig, including the mute, auto-close, progress and auto-pause
                        // settings that the image and HTML configs here do not receive.
                        val imageConfig = AdFallbacks.getOrFallbackAd(adConfig, placement, index)
                        // isLastScene is passed so that the final scene's close settings can
                        // differ from those of the others.
                        val closeConfig = StoreRedirectUtil.withStoreRedirectDisabled(imageConfig.closeConfig, isLastScene)
                        val videoConfig = VideoConfig(
                            closeConfig = closeConfig,
                            privacyConfig = imageConfig.privacyConfig,
                            storeConfig = imageConfig.storeOverlayConfig,
                            ctaConfig = imageConfig.ctaConfig,
                            bubbleOverlayConfig = imageConfig.bubbleOverlayConfig,
                            redirectionStrategy = imageConfig.redirectionStrategy,
                            muteConfig = imageConfig.muteConfig,
                            autoCloseEnabled = imageConfig.autoCloseEnabled,
                            progressConfig = imageConfig.progressbarConfig,
                            autoPause = imageConfig.autoPause,
                        )

                        VideoScene(
                            index = index,
                            id = id,
                            url = mediaFileUrl,
                            preloadStrategy = deliveryType,
                            isLastScene = isLastScene,
                            link = fullscreen,
                            promotedApp = promotedApp,
                            config = videoConfig,
                            tracking = toTrackingSpec(creative.tracking),
                            videoMetadata = creative.videoMetadata,
                        )
                    }
                }
                is CompanionCreative -> {
                    // The resource with the lowest priority number wins. For priorities 2, 1 and 3
                    // the resource with 1 is used, and on a tie the earliest in list order is
                    // chosen. An empty list throws NoCompanionCreativesError.
                    val bestCompanion = creative.resources.minByOrNull { it.priority }
                        ?: throw AdException(
                            ErrorCode.NoCompanionCreativesError,
                            null,
                        )

                    val imageConfig = AdFallbacks.getOrFallbackAd(adConfig, placement, index)
                    val clickReporters = creative.clickTracking
                    val id = creative.id
                    val clickThroughUrl = creative.clickThroughUrl
                    val fullscreen = Fullscreen(
                        url = clickThroughUrl,
                        clickTrackers = clickReporters,
                        redirectionTrackers = clickThroughReporters,
                    )
                    // The creative type string sets two flags: end-card enables the ad config's
                    // end-card display mode, and playable is forwarded into the HTML content.
                    val isEndCard = creative.type == "end-card"
                    val isPlayable = creative.type == "playable"
                    // Every HTML scene that is not an end card uses Push; the image branch ignores
                    // this value.
                    val endCardDisplayMode = if (isEndCard) adConfig.endCardDisplayMode else DisplayMode.Push
                    val closeConfig = StoreRedirectUtil.withStoreRedirectDisabled(imageConfig.closeConfig, isLastScene)
                    // The chosen resource's type picks the scene. An image gives an Image scene,
                    // an iframe or inline HTML gives an HtmlScene, and any other type throws
                    // NoCompanionCreativesError.
                    when (bestCompanion) {
                        is PrioritizedImage -> {
                            Image(
                                index = index,
                                id = id,
                                url = bestCompanion.url,
                                isLastScene = isLastScene,
                                link = fullscreen,
                                promotedApp = promotedApp,
                                config = PushAdConfig(
                                    closeConfig = closeConfig,
                                    privacyConfig = imageConfig.privacyConfig,
                                    storeConfig = imageConfig.storeOverlayConfig,
                                    ctaConfig = imageConfig.ctaConfig,
                                    bubbleOverlayConfig = imageConfig.bubbleOverlayConfig,
                                    redirectionStrategy = imageConfig.redirectionStrategy,
                                ),
                            )
                        }

                        is IFrameResource -> {
                            HtmlScene(
                                index = index,
                                id = id,
                                content = if (bestCompanion.delivery == BaseRequest.DOWNLOAD) {
                                    // Resources whose delivery equals BaseRequest.DOWNLOAD are
                                    // wrapped as Downloadable. Any other delivery value falls to
                                    // the non-downloadable branch with the same URL.
                                    Downloadable(
                                        url = bestCompanion.url,
                                        playable = isPlayable,
                                    )
                                } else {
                                    NonDownloadableResource(
                                        url = bestCompanion.url,
                                        playable = isPlayable,
                                    )
                                },
                                isEndCard = isEndCard,
                                isLastScene = isLastScene,
                                link = fullscreen,
                                promotedApp = promotedApp,
                                config = HtmlConfig(
                                    closeConfig = closeConfig,
                                    privacyConfig = imageConfig.privacyConfig,
                                    storeConfig = imageConfig.storeOverlayConfig,
                                    ctaConfig = imageConfig.ctaConfig,
                                    bubbleOverlayConfig = imageConfig.bubbleOverlayConfig,
                                    redirectionStrategy = imageConfig.redirectionStrategy,
                                    displayMode = endCardDisplayMode,
                                    loadingStrategy = imageConfig.loadingStrategy,
                                    loadingCardEnabled = imageConfig.loadingCardEnabled,
                                ),
                            )
                        }

                        is HtmlResource -> {
                            // Inline HTML carries its markup directly instead of a URL, so the
                            // delivery setting plays no part here.
                            HtmlScene(
                                index = index,
                                id = id,
                                content = EmbeddedContent(
                                    content = bestCompanion.content,
                                    playable = isPlayable,
                                ),
                                isEndCard = isEndCard,
                                isLastScene = isLastScene,
                                link = fullscreen,
                                promotedApp = promotedApp,
                                config = HtmlConfig(
                                    closeConfig = closeConfig,
                                    privacyConfig = imageConfig.privacyConfig,
                                    storeConfig = imageConfig.storeOverlayConfig,
                                    ctaConfig = imageConfig.ctaConfig,
                                    bubbleOverlayConfig = imageConfig.bubbleOverlayConfig,
                                    redirectionStrategy = imageConfig.redirectionStrategy,
                                    displayMode = endCardDisplayMode,
                                    loadingStrategy = imageConfig.loadingStrategy,
                                    loadingCardEnabled = imageConfig.loadingCardEnabled,
                                ),
                            )
                        }
                        else -> throw AdException(ErrorCode.NoCompanionCreativesError, null)
                    }
                }
            }
        }

        // The scenes and impression trackers are copied into new lists, so adding or removing
        // entries in the AdInfo does not touch the parsed VAST lists. FullscreenAdConfig takes its
        // three arguments by position, so their order must match its constructor.
        return AdInfo(
            placement = placement,
            scenes = scenes.toMutableList(),
            impressionTrackers = ArrayList(vastAds.impressionTracking),
            sceneCloseTrackers = closeReporters,
            extra = bidResponse.extras,
            config = FullscreenAdConfig(
                adConfig.keepScreenOn,
                adConfig.adRestoreEnabled,
                bidResponse.orientation,
            ),
        )
    }
}
