/*
 * Turns VAST XML into a flat VastAdData by following wrapper redirects recursively. parseVastXml
 * parses the root and hands it to resolveAdResponse, which picks one ad: an inline ad goes to
 * buildAdResult, and a wrapper goes to resolveWrapperStep. That step fetches the wrapper's tag URL
 * through fetchAndParseXml and calls resolveAdResponse again with an AdContext carrying depth,
 * visited URLs and the impressions, error URLs and creatives gathered so far. buildAdResult merges
 * that chain data, via aggregateChain, into the inline creatives' tracking, and every failure is
 * thrown as an ErrorResult with an ErrorCode.
 */
package io.adn.sdk.internal

internal class VastResolver(
    private val parser: VastXmlParser,
    private val remote: AdnApiClient,
) {

    /**
     * A null parser result and a failed Result both end as VastXmlParsingError; the root has no
     * AdContext, so resolution starts with previous null.
     */
    suspend fun parseVastXml(xml: String): VastAdData {
        val dto = parser.parseXml(xml)?.getOrNull() ?: throw ErrorResult(ErrorCode.VastXmlParsingError)
        return resolveAdResponse(dto, null)
    }

    /**
     * Resolves one document level; previous is null only for the root, and nextState is then null
     * too, so the first wrapper starts from index 0 with no carried data.
     */
    suspend fun resolveAdResponse(dto: VastDto, previous: AdContext?): VastAdData {
        // Adds this document's single error URL, when present, to the chain's error URLs; without
        // one the chain's list is kept, or an empty list when there is no chain.
        val currentErrorUrls = dto.errorUrl?.let { previous?.aggregatedWrapperChainData?.errorUrls.concatLists(listOf(it)) }
            ?: previous?.aggregatedWrapperChainData?.errorUrls.orEmpty()
        // Only the first ad after sorting is used, and a document with no ads fails with
        // VastWrapperNoAdsError even at the root.
        val ad = dto.ads.sortedWith(VastAdSequenceComparator()).firstOrNull() ?: throw ErrorResult(ErrorCode.VastWrapperNoAdsError)
        val nextState = previous?.copy(
            aggregatedWrapperChainData = previous.aggregatedWrapperChainData.copy(
                errorUrls = currentErrorUrls,
            ),
        )

        // The two child kinds decide the path: an inline ad ends the recursion, and a wrapper
        // recurses one level deeper.
        return when (val child = ad.child) {
            is InlineWrapper -> buildAdResult(child.`inline`, nextState?.aggregatedWrapperChainData)
            is Wrapper -> resolveWrapperStep(child.wrapper, nextState)
        }
    }

    /**
     * Depth example: the first wrapper gets index 0 and each followed wrapper adds one, so at most
     * five wrappers (indexes 0 to 4) are followed and a sixth, with nextIndex 5, throws
     * VastWrapperLimitError.
     */
    suspend fun resolveWrapperStep(wrapper: VastWrapperDto, latest: AdContext?): VastAdData {
        val nextIndex = latest?.index?.plus(1) ?: 0
        val nextErrorUrls = latest?.aggregatedWrapperChainData?.errorUrls.concatLists(wrapper.errorUrls)
        val visitedWrapperUrls = latest?.usedVastAdTagUrls
        // Stops on too deep chains, already visited tag URLs or when the previous wrapper forbids further wrappers.
        val shouldFollowWrapper = nextIndex <= 4 &&
            (visitedWrapperUrls?.contains(wrapper.vastAdTagUrl) != true) &&
            (latest?.followAdditionalWrappers != false)

        // The check runs before any network call, so a looping or over-long chain is rejected
        // without a fetch.
        if (!shouldFollowWrapper) throw ErrorResult(ErrorCode.VastWrapperLimitError)

        val wrapperDto = fetchAndParseXml(wrapper, nextErrorUrls)
        // Impressions grow by this wrapper's entries, while its creatives are added as one new
        // list element, giving creativesPerWrapper one entry per followed wrapper.
        val aggregatedWrapperChainData = AggregatedWrapperChainAdData(
            impressions = latest?.aggregatedWrapperChainData?.impressions.concatLists(wrapper.impressions),
            errorUrls = nextErrorUrls,
            creativesPerWrapper = latest?.aggregatedWrapperChainData?.creativesPerWrapper.concatLists(listOf(wrapper.creatives)),
        )
        // A fresh set is built each step, so the caller's set is not mutated; recording the
        // current tag URL is what lets a later wrapper pointing back here be rejected.
        val urls = mutableSetOf<String>().apply {
            visitedWrapperUrls?.let { addAll(it) }
            add(wrapper.vastAdTagUrl)
        }
        // followAdditionalWrappers comes from this wrapper alone, defaults to true when absent,
        // and is checked by the next resolveWrapperStep.
        val nextAdContext = AdContext(
            index = nextIndex,
            usedVastAdTagUrls = urls,
            followAdditionalWrappers = wrapper.followAdditionalWrappers ?: true,
            aggregatedWrapperChainData = aggregatedWrapperChainData,
        )

        return resolveAdResponse(
            dto = wrapperDto,
            previous = nextAdContext,
        )
    }

    /**
     * Any failure of fetchText becomes VastWrapperXmlLoadError, and a body that cannot be parsed
     * becomes VastWrapperError.
     */
    suspend fun fetchAndParseXml(wrapper: VastWrapperDto, errorUrls: List<String>): VastDto {
        val responseBody = runCatching { remote.fetchText(wrapper.vastAdTagUrl) }
            .getOrElse {
                throw ErrorResult(ErrorCode.VastWrapperXmlLoadError)
            }
        return parser.parseXml(responseBody)?.getOrNull() ?: throw ErrorResult(ErrorCode.VastWrapperError)
    }

    /**
     * Builds the final result from the inline ad plus what the wrappers contributed; creatives,
     * media files and icons that carry an apiFramework are skipped throughout.
     */
    fun buildAdResult(inlineResult: VastInLineDto, previousWrapperChainData: AggregatedWrapperChainAdData?): VastAdData {
        val allErrors = previousWrapperChainData?.errorUrls.concatLists(inlineResult.errorUrls)
        // This check rejects an inline with no creatives at all; the later check rejects the case
        // where every creative was filtered out or mapped to null.
        if (inlineResult.creatives.isEmpty()) {
            throw ErrorResult(ErrorCode.NoCreativesError)
        }

        // Because of lazy, aggregateChain runs at most once, and only if some Linear creative
        // reads it; an ad made only of companions never computes it.
        val aggregatedChainData by lazy {
            aggregateChain(previousWrapperChainData)
        }

        val creatives = inlineResult.creatives
            .filter { it.apiFramework.isNullOrBlank() }
            .sortedWith(VastCreativeComparator())
            .mapNotNull { creative ->
                when (val child = creative.child) {
                    is Linear -> {
                        val linear = child.linear
                        // A Linear creative with no media file free of apiFramework fails the
                        // whole ad, unlike an unusable companion, which is only dropped.
                        val mediaFile = linear.mediaFiles
                            .filter { it.apiFramework.isNullOrBlank() }
                            .firstOrNull() ?: throw ErrorResult(ErrorCode.VastLinearNotSupportedMediaError)

                        // Each tracking bucket is the inline linear's events plus every wrapper
                        // linear event, filtered to one AdEvent; for example, a Start URL from a
                        // wrapper and one from the inline both land in start. A missing icon width
                        // or height becomes 0.
                        LinearCreative(
                            id = creative.id,
                            skipOffset = linear.skipOffset,
                            mediaFileUrl = mediaFile.mediaFileUrl,
                            deliveryMode = mediaFile.deliveryMode,
                            clickThroughUrl = linear.videoClicks?.clickThrough?.url,
                            clickTracking = linear.videoClicks?.clickTracking
                                .concatLists(aggregatedChainData.trackingData.clickTracking)
                                .map(VastVideoClickDto::url),
                            tracking = VastLinearTracking(
                                creativeView = linear.trackingList.concatLists(aggregatedChainData.trackingEvents)
                                    .filter { it.event == AdEvent.CreativeView }
                                    .map(TrackingEvent::url),
                                start = linear.trackingList.concatLists(aggregatedChainData.trackingEvents)
                                    .filter { it.event == AdEvent.Start }
                                    .map(TrackingEvent::url),
                                firstQuartile = linear.trackingList.concatLists(aggregatedChainData.trackingEvents)
                                    .filter { it.event == AdEvent.FirstQuartile }
                                    .map(TrackingEvent::url),
                                midpoint = linear.trackingList.concatLists(aggregatedChainData.trackingEvents)
                                    .filter { it.event == AdEvent.Midpoint }
                                    .map(TrackingEvent::url),
                                thirdQuartile = linear.trackingList.concatLists(aggregatedChainData.trackingEvents)
                                    .filter { it.event == AdEvent.ThirdQuartile }
                                    .map(TrackingEvent::url),
                                complete = linear.trackingList.concatLists(aggregatedChainData.trackingEvents)
                                    .filter { it.event == AdEvent.Complete }
                                    .map(TrackingEvent::url),
                                mute = linear.trackingList.concatLists(aggregatedChainData.trackingEvents)
                                    .filter { it.event == AdEvent.Mute }
                                    .map(TrackingEvent::url),
                                unMute = linear.trackingList.concatLists(aggregatedChainData.trackingEvents)
                                    .filter { it.event == AdEvent.UnMute }
                                    .map(TrackingEvent::url),
                                pause = linear.trackingList.concatLists(aggregatedChainData.trackingEvents)
                                    .filter { it.event == AdEvent.Pause }
                                    .map(TrackingEvent::url),
                                resume = linear.trackingList.concatLists(aggregatedChainData.trackingEvents)
                                    .filter { it.event == AdEvent.Resume }
                                    .map(TrackingEvent::url),
                                rewind = linear.trackingList.concatLists(aggregatedChainData.trackingEvents)
                                    .filter { it.event == AdEvent.Rewind }
                                    .map(TrackingEvent::url),
                                skip = linear.trackingList.concatLists(aggregatedChainData.trackingEvents)
                                    .filter { it.event == AdEvent.Skip }
                                    .map(TrackingEvent::url),
                                closeLinear = linear.trackingList.concatLists(aggregatedChainData.trackingEvents)
                                    .filter { it.event == AdEvent.CloseLinear }
                                    .map(TrackingEvent::url),
                                progress = linear.trackingList.concatLists(aggregatedChainData.trackingEvents)
                                    .filter { it.event == AdEvent.Progress }
                                    .mapNotNull { event ->
                                        event.listener?.let {
                                            // Progress events without a listener offset are
                                            // dropped, since each UrlWithOffset needs one.
                                            UrlWithOffset(event.url, it)
                                        }
                                    },
                            ),

                            icon = linear.icons
                                .firstOrNull { it.apiFramework.isNullOrBlank() }
                                ?.let { icon ->
                                    VastIcon(
                                        icon.resource,
                                        icon.widthPx ?: 0,
                                        icon.heightPx ?: 0,
                                        icon.clicks?.clickThroughUrl,
                                        icon.clicks?.clickTrackingUrlList ?: emptyList(),
                                        icon.viewTrackingUrlList,
                                        icon.durationMillis,
                                        icon.offset,
                                    )
                                },
                            videoMetadata = VideoFileMetadata(mediaFile.fileSize, mediaFile.bitrate, mediaFile.firstChunkSize),
                        )
                    }

                    is Companions -> {
                        // Uses the first companion that has no apiFramework and at least one
                        // resource; if none qualifies, the creative maps to null and mapNotNull
                        // drops it.
                        val companion = child.companions
                            .filter { it.apiFramework.isNullOrBlank() }
                            .filter { it.resources.isNotEmpty() }
                            .firstOrNull()

                        companion?.let {
                            CompanionCreative(
                                id = it.id,
                                resources = it.resources,
                                type = it.type,
                                clickThroughUrl = it.clicks?.clickThroughUrl,
                                clickTracking = it.clicks?.clickTrackingUrls ?: emptyList(),
                                creativeViewTracking = ArrayList(it.creativeViewTrackingList.map(TrackingEvent::url)),
                            )
                        }
                    }
                    else -> null
                }
            }

        if (creatives.isEmpty()) throw ErrorResult(ErrorCode.NoCreativesError)
        // Wrapper impressions are combined with the inline ones and reduced to their URLs.
        val impressions = previousWrapperChainData?.impressions.concatLists(inlineResult.impressions)
            .map { it.url }
        // Custom events from all extensions are grouped by name in first-seen order; for example,
        // (a,u1),(b,u2),(a,u3) gives a with [u1,u3] and then b with [u2].
        val extensions = inlineResult.extensions
            .flatMap { it.customEvents }
            .groupBy { it.name }
            .map { (key, items) -> VastExtension(key, items.map { it.url }) }
        return VastAdData(
            creatives = creatives,
            impressionTracking = impressions,
            errorTracking = allErrors,
            extensions = extensions,
        )
    }

    /**
     * Flattens the creatives of all wrappers into one list of linear tracking events and one set
     * of click lists, while icons and companions stay grouped per wrapper.
     */
    fun aggregateChain(prev: AggregatedWrapperChainAdData?): AggregatedChainData {
        val linearTrackingEvents = mutableListOf<TrackingEvent>()
        val clickTracking = mutableListOf<VastVideoClickDto>()
        val customClick = mutableListOf<VastVideoClickDto>()
        val wrapperIcons = mutableListOf<List<VastIconDto>>()
        val wrapperCompanions = mutableListOf<List<VastCompanionDto>>()

        // A null prev yields empty lists everywhere.
        prev?.creativesPerWrapper.orEmpty().forEach {
            val linearIcons = mutableListOf<VastIconDto>()
            val linearCompanions = mutableListOf<VastCompanionDto>()
            // Within each wrapper, creatives with an apiFramework are skipped and the rest are
            // sorted, so events are collected in that sorted order.
            it.filter { it.apiFramework.isNullOrBlank() }
                .sortedWith(VastCreativeSequenceComparator())
                .forEach { creative ->
                    when (val child = creative.child) {
                        is Linear -> {
                            val linear = child.linear
                            linearTrackingEvents.addAll(linear.trackingList)
                            // Only click tracking and custom clicks are gathered from wrapper
                            // video clicks, and the resulting clickThrough is always null.
                            linear.videoClicks?.let {
                                clickTracking.addAll(it.clickTracking)
                                customClick.addAll(it.customClick)
                            }
                            linearIcons.addAll(linear.icons)
                        }
                        is Companions -> linearCompanions.addAll(child.companions)
                    }
                }
            // One entry is added per wrapper even when it is empty, so these lists stay
            // index-aligned with creativesPerWrapper.
            wrapperIcons.add(linearIcons)
            wrapperCompanions.add(linearCompanions)
        }
        return AggregatedChainData(
            trackingEvents = linearTrackingEvents,
            trackingData = VastVideoClicksDto(
                clickThrough = null,
                clickTracking = clickTracking,
                customClick = customClick,
            ),
            wrapperIcons = wrapperIcons,
            wrapperCompanions = wrapperCompanions,
        )
    }
}
