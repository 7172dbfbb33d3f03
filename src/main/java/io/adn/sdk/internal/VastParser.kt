package io.adn.sdk.internal

import org.xmlpull.v1.XmlPullParser

/**
 * Reads a VAST document (2.0 to 4.x) from a pull parser into the Vast*Dto tree: its ads, each an
 * `<InLine>` or a `<Wrapper>`, with their impressions, errors, creatives (linear or companion ads)
 * and extensions. Unknown elements are skipped; a document whose root is not `<VAST>` fails.
 */
internal object VastParser {

    /** One XML element: its attributes, its text and its child elements. */
    private class Node(val name: String, val attributes: Map<String, String>) {
        /**
         * Children are kept in document order; child() returns the first match and all() returns
         * every match.
         */
        val children = ArrayList<Node>()
        /**
         * Text and CDATA events add up here, including text between child elements; value() trims
         * the result.
         */
        val text = StringBuilder()

        fun child(name: String): Node? = children.firstOrNull { it.name == name }
        fun all(name: String): List<Node> = children.filter { it.name == name }
        fun value(): String = text.toString().trim()
        /**
         * A blank or whitespace-only attribute counts as absent, just as a missing one does.
         */
        fun attr(name: String): String? = attributes[name]?.trim()?.takeIf { it.isNotEmpty() }
        fun int(name: String): Int? = attr(name)?.toIntOrNull()
        fun long(name: String): Long? = attr(name)?.toLongOrNull()
        /**
         * The parse is strict and case-sensitive, so only "true" and "false" give a value; "TRUE"
         * or "1" give null.
         */
        fun bool(name: String): Boolean? = attr(name)?.toBooleanStrictOrNull()
    }

    fun parse(parser: XmlPullParser): VastDto {
        // This skips the prolog events up to the first element. A document that ends before any
        // element fails with IllegalArgumentException.
        while (parser.eventType != XmlPullParser.START_TAG) {
            require(parser.eventType != XmlPullParser.END_DOCUMENT) { "not a VAST document: no element" }
            parser.next()
        }
        // The whole tree is read into memory before any ad is mapped.
        val root = readNode(parser)
        require(root.name == "VAST") { "not a VAST document: <${root.name}>" }
        return VastDto(
            ads = root.all("Ad").mapNotNull(::ad),
            errorUrl = root.child("Error")?.value()?.takeIf { it.isNotEmpty() },
            version = root.attr("version"),
        )
    }

    private fun readNode(parser: XmlPullParser): Node {
        // The parser must be on a START_TAG here. If an attribute name repeats, associate keeps
        // the last value.
        val node = Node(parser.name, (0 until parser.attributeCount).associate { parser.getAttributeName(it) to parser.getAttributeValue(it) })
        // Each recursive call consumes its own END_TAG, so this loop stops at this element's
        // END_TAG.
        while (parser.next() != XmlPullParser.END_TAG) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> node.children.add(readNode(parser))
                XmlPullParser.TEXT, XmlPullParser.CDSECT -> node.text.append(parser.text)
                // A truncated document ends the element at END_DOCUMENT instead of waiting for a
                // closing tag.
                XmlPullParser.END_DOCUMENT -> break
            }
        }
        return node
    }

    /**
     * InLine wins when both are present. An Ad with neither, or with a Wrapper that has no tag
     * URL, is dropped.
     */
    private fun ad(node: Node): VastAdDto? {
        val child = node.child("InLine")?.let { InlineWrapper(inline(it)) }
            ?: node.child("Wrapper")?.let { wrapper(it) }
            ?: return null
        return VastAdDto(node.attr("id"), node.int("sequence"), child)
    }

    private fun inline(node: Node) = VastInLineDto(
        adSystem = node.child("AdSystem")?.let(::adSystem),
        adTitle = node.child("AdTitle")?.value(),
        description = node.child("Description")?.value(),
        advertiser = node.child("Advertiser")?.value(),
        pricing = node.child("Pricing")?.let { VastPricingDto(it.attr("model"), it.attr("currency")) },
        impressions = impressions(node),
        errorUrls = urls(node.all("Error")),
        creatives = creatives(node),
        extensions = node.child("Extensions")?.all("Extension").orEmpty().map { extension ->
            VastExtensionDto(
                extension.attr("type").orEmpty(),
                extension.child("CustomTracking")?.all("Tracking").orEmpty()
                    .mapNotNull { t -> t.attr("event")?.let { VastCustomEvent(it, t.value()) } },
            )
        },
    )

    private fun wrapper(node: Node): Wrapper? {
        // A Wrapper without a non-empty VASTAdTagURI cannot be followed, so it yields null.
        val tagUrl = node.child("VASTAdTagURI")?.value()?.takeIf { it.isNotEmpty() } ?: return null
        return Wrapper(
            VastWrapperDto(
                vastAdTagUrl = tagUrl,
                followAdditionalWrappers = node.bool("followAdditionalWrappers"),
                adSystem = node.child("AdSystem")?.let(::adSystem),
                impressions = impressions(node),
                errorUrls = urls(node.all("Error")),
                creatives = creatives(node),
            ),
        )
    }

    private fun adSystem(node: Node) = VastAdSystemDto(node.value(), node.attr("version"))

    /**
     * Impressions with empty text are dropped.
     */
    private fun impressions(node: Node) = node.all("Impression")
        .filter { it.value().isNotEmpty() }
        .map { VastImpressionDto(it.attr("id"), it.value()) }

    /**
     * URLs are trimmed, and empty ones are dropped.
     */
    private fun urls(nodes: List<Node>) = nodes.map { it.value() }.filter { it.isNotEmpty() }

    /**
     * Linear wins over CompanionAds. A Creative with neither, such as one that holds only
     * NonLinearAds, is dropped.
     */
    private fun creatives(node: Node): List<VastCreativeDto> =
        node.child("Creatives")?.all("Creative").orEmpty().mapNotNull { creative ->
            val child = creative.child("Linear")?.let { Linear(linear(it)) }
                ?: creative.child("CompanionAds")?.let { ads -> Companions(ads.all("Companion").map(::companion)) }
                ?: return@mapNotNull null
            VastCreativeDto(creative.attr("id"), creative.int("sequence"), creative.attr("adId"), creative.attr("apiFramework"), child)
        }

    private fun linear(node: Node): VastLinearDto {
        val clicks = node.child("VideoClicks")
        return VastLinearDto(
            skipOffset = offset(node.attr("skipoffset")),
            adParameters = node.child("AdParameters")?.let(::adParameters),
            durationMillis = node.child("Duration")?.value()?.let(::timeMillis),
            mediaFiles = node.child("MediaFiles")?.all("MediaFile").orEmpty()
                .filter { it.value().isNotEmpty() }
                .map { file ->
                    VastMediaFileDto(
                        mediaFileUrl = file.value(),
                        id = file.attr("id"),
                        deliveryMode = file.attr("delivery"),
                        type = file.attr("type").orEmpty(),
                        widthPx = file.int("width"),
                        heightPx = file.int("height"),
                        codec = file.attr("codec"),
                        bitrate = file.int("bitrate"),
                        minBitrate = file.int("minBitrate"),
                        maxBitrate = file.int("maxBitrate"),
                        isScalable = file.bool("scalable"),
                        apiFramework = file.attr("apiFramework"),
                        fileSize = file.long("fileSize"),
                        firstChunkSize = file.long("firstChunkSize"),
                    )
                },
            trackingList = tracking(node),
            videoClicks = clicks?.let {
                VastVideoClicksDto(
                    clickThrough = it.child("ClickThrough")?.let(::click),
                    clickTracking = it.all("ClickTracking").mapNotNull(::click),
                    customClick = it.all("CustomClick").mapNotNull(::click),
                )
            },
            icons = node.child("Icons")?.all("Icon").orEmpty().mapNotNull(::icon),
        )
    }

    /**
     * An empty click URL gives null, so it is dropped from the lists and leaves clickThrough null.
     */
    private fun click(node: Node) = node.value().takeIf { it.isNotEmpty() }?.let { VastVideoClickDto(node.attr("id"), it) }

    private fun adParameters(node: Node) = VastAdParametersDto(node.value(), node.bool("xmlEncoded"))

    private fun tracking(node: Node): List<TrackingEvent> =
        node.child("TrackingEvents")?.all("Tracking").orEmpty().mapNotNull { t ->
            val event = AdEvent.from(t.attr("event")) ?: return@mapNotNull null
            t.value().takeIf { it.isNotEmpty() }?.let { TrackingEvent(event, it, offset(t.attr("offset"))) }
        }

    private fun icon(node: Node): VastIconDto? {
        // An icon with no resource is dropped. When there are several, the first in document order
        // is used.
        val resource = resources(node).firstOrNull() ?: return null
        val clicks = node.child("IconClicks")
        return VastIconDto(
            program = node.attr("program"),
            widthPx = node.int("width"),
            heightPx = node.int("height"),
            apiFramework = node.attr("apiFramework"),
            offset = offset(node.attr("offset")),
            durationMillis = node.attr("duration")?.let(::timeMillis),
            clicks = clicks?.child("IconClickThrough")?.value()?.let { through ->
                VastIconClicksDto(through, urls(clicks.all("IconClickTracking")))
            },
            viewTrackingUrlList = urls(node.all("IconViewTracking")),
            resource = resource,
        )
    }

    private fun companion(node: Node): VastCompanionDto {
        val clickThrough = node.child("CompanionClickThrough")?.value()?.takeIf { it.isNotEmpty() }
        val clickTracking = urls(node.all("CompanionClickTracking"))
        return VastCompanionDto(
            id = node.attr("id"),
            widthPx = node.int("width"),
            heightPx = node.int("height"),
            type = node.attr("adSlotId"),
            altText = node.child("AltText")?.value(),
            apiFramework = node.attr("apiFramework"),
            clicks = if (clickThrough != null || clickTracking.isNotEmpty()) VastCompanionClicksDto(clickThrough, clickTracking) else null,
            adParameters = node.child("AdParameters")?.let(::adParameters),
            creativeViewTrackingList = tracking(node).filter { it.event == AdEvent.CreativeView },
            resources = resources(node),
        )
    }

    /** Static images, iframes and inline HTML, in document order. */
    private fun resources(node: Node): List<Prioritized> = node.children.mapNotNull { child ->
        val value = child.value().takeIf { it.isNotEmpty() } ?: return@mapNotNull null
        when (child.name) {
            "StaticResource" -> PrioritizedImage(value)
            "IFrameResource" -> IFrameResource(value, if (child.attr("delivery") == "streaming") BaseRequest.STREAMING else BaseRequest.DOWNLOAD)
            "HTMLResource" -> HtmlResource(value)
            else -> null
        }
    }

    /** "25%" is a percentage, "HH:MM:SS(.mmm)" a time in milliseconds. */
    private fun offset(value: String?): ParamValue? = when {
        value.isNullOrBlank() -> null
        // "25%" gives IntParamValue(25). "12.5%" gives null because the value must be a whole
        // number.
        value.trim().endsWith("%") -> value.trim().removeSuffix("%").toIntOrNull()?.let(::IntParamValue)
        else -> timeMillis(value)?.let(::LongParamValue)
    }

    /**
     * Example: "01:02:03.5" gives (3600 + 120) * 1000 + 3500 = 3723500. "00:05" or "5" give null.
     */
    private fun timeMillis(value: String): Long? {
        val parts = value.trim().split(":")
        if (parts.size != 3) return null
        val hours = parts[0].toLongOrNull() ?: return null
        val minutes = parts[1].toLongOrNull() ?: return null
        val seconds = parts[2].toDoubleOrNull() ?: return null
        // Fractions finer than a millisecond are cut off: "00:00:01.2345" gives 1234.
        return (hours * 3600 + minutes * 60) * 1000 + (seconds * 1000).toLong()
    }
}
