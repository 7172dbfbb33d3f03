/*
 * Turns a native ad response body into NativeAdMetadata. parse decodes the body with the
 * ConfigStore's Json into a NativeAdDto, and toMetadata then maps its assets, link, click,
 * impression and event trackers into the metadata, along with the bid extras given to the
 * constructor. A decoding error is passed to ErrorLog.getThrowableMessage and rethrown as a
 * ParseError.
 */
package io.adn.sdk.internal

import kotlinx.serialization.decodeFromString

internal class AdContentParser(
    private val jsonHolder: ConfigStore,
    private val body: String,
    private val extras: BidExtra
) {

    fun parse(): NativeAdMetadata {
        val json = runCatching {
            jsonHolder.json.decodeFromString<NativeAdDto>(body)
        }.getOrElse { error ->
            if (ErrorLog.getThrowableMessage("AdJsonParser", error) == null) {
                error.toString()
            }
            // The ParseError carries the exception message, or an empty message when the exception
            // has none, together with 0 and the raw body.
            throw ParseError(error.message.orEmpty(), 0, body)
        }

        return toMetadata(json)
    }

    private fun toMetadata(dto: NativeAdDto): NativeAdMetadata {
        val native = dto.nativeAd
        // An asset's kind is set by the first non-null field, checked in the order title, data,
        // img, video; an asset with none of them is dropped.
        val assets = native.assets.mapNotNull { it.toMetadata() }

        val link = native.link
        val clickTrackers = link.clicktrackers.orEmpty().toMutableList()
        // The in-app browser is used unless ext explicitly says false; a missing ext or a null
        // flag counts as true.
        val openInAppBrowser = native.ext?.shouldOpenInAppBrowser != false
        // Post-click URLs come from event trackers with event 500 and a URL; a missing tracker
        // list gives an empty list.
        val postClickTrackers = native.eventtrackers
            ?.mapNotNull { tracker ->
                tracker.takeIf { it.isPostClickTracker() }?.url
            }
            .orEmpty()

        val impressionMetadata = Native(
            link.url,
            clickTrackers,
            openInAppBrowser,
            postClickTrackers
        )

        val impressionTrackers = buildList {
            addAll(native.imptrackers)
        }.toMutableList()

        val eventTrackers = native.eventtrackers.orEmpty()
        // Trackers with method 2 and event 555 become verification resources, and any missing
        // vendor key, URL or parameters are replaced by empty strings.
        val measurementMetadata = eventTrackers
            .filter { it.isMeasurementTracker() }
            .map { tracker ->
                AdMeasurementVerificationResource(
                    tracker.ext?.vendorKey ?: "",
                    tracker.url ?: "",
                    tracker.ext?.verificationParameters ?: ""
                )
            }

        return NativeAdMetadata(
            assets = ArrayList(assets),
            link = impressionMetadata,
            impressionTrackers = impressionTrackers,
            extra = extras,
            adMeasurementVerificationResources = ArrayList(measurementMetadata)
        )
    }

    private fun NativeAdAssetDto.toMetadata(): NativeAdAsset? = when {
        title != null -> TitleMetadata(id, title.text)
        data != null -> DataMetadata(id, data.value)
        img != null -> ImageMetadata(id = id, url = img.url, aspectRatio = img.ext?.aspectRatio.parseFloatOrDefault())
        video != null -> VideoMetadata(id = id, vastTag = video.vastTag, aspectRatio = video.ext?.aspectRatio.parseFloatOrDefault())
        else -> null
    }

    /** The asset's aspect ratio ("1.91"), 0 when it has none or it isn't a number. */
    private fun String?.parseFloatOrDefault(): Float = FloatParser.parseFloatOrZero(this)

    private fun EventTrackerDto.isPostClickTracker(): Boolean = event == 500 && url != null

    private fun EventTrackerDto.isMeasurementTracker(): Boolean = method == 2 && event == 555
}
