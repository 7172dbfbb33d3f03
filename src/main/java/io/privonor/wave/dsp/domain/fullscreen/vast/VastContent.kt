package io.privonor.wave.dsp.domain.fullscreen.vast

import android.util.Xml
import com.squareup.moshi.JsonClass
import org.xmlpull.v1.XmlPullParser

/** A VAST document's linear ad: its video file, its impression and event trackers, its clicks. */
class VastContent internal constructor(
    val mediaFileUrl: String,
    val impressions: List<String>,
    internal val trackingEvents: Map<VastEvent, List<String>>,
    val videoClicks: VideoClicks,
) {
    /** An ad verification script that the VAST document names. */
    @JsonClass(generateAdapter = true)
    data class Verification(
        val vendor: String? = null,
        val javascriptResource: String? = null,
        val verificationParameters: String? = null,
    )

    @JsonClass(generateAdapter = true)
    data class VideoClicks(
        val clickThrough: String? = null,
        val clickTrackings: Set<String> = emptySet(),
    )

    internal fun trackers(event: VastEvent): List<String> = trackingEvents[event].orEmpty()

    companion object {
        /** The document's first linear creative; fails when it has no media file. */
        fun parse(xml: String): Result<VastContent> = runCatching {
            val parser = Xml.newPullParser()
            parser.setInput(xml.reader())
            var mediaFile: String? = null
            val impressions = mutableListOf<String>()
            val trackings = mutableMapOf<VastEvent, MutableList<String>>()
            var clickThrough: String? = null
            val clickTrackings = mutableSetOf<String>()
            var inLinear = false
            var linearDone = false
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // Checked ahead of the START_TAG filter below. linearDone keeps only the first
                // Linear's trackers, clicks and media files.
                if (parser.eventType == XmlPullParser.END_TAG && parser.name == "Linear" && inLinear) {
                    inLinear = false
                    linearDone = true
                }
                if (parser.eventType != XmlPullParser.START_TAG) continue
                when (parser.name) {
                    "Linear" -> if (!linearDone) inLinear = true
                    "Impression" -> impressions += parser.nextText().trim()
                    "Tracking" -> if (inLinear) {
                        // An unknown or missing event still has its text read, then is dropped.
                        val event = VastEvent.findByVastRef(parser.getAttributeValue(null, "event").orEmpty())
                        val url = parser.nextText().trim()
                        if (event != null) trackings.getOrPut(event) { mutableListOf() } += url
                    }
                    "ClickThrough" -> if (inLinear) clickThrough = parser.nextText().trim()
                    "ClickTracking" -> if (inLinear) clickTrackings += parser.nextText().trim()
                    "MediaFile" -> if (inLinear) {
                        val mp4 = parser.getAttributeValue(null, "type") == "video/mp4"
                        val url = parser.nextText().trim()
                        // The first media file stands unless an mp4 comes; the last mp4 wins:
                        // webm, mp4 A, mp4 B gives B.
                        if (mediaFile == null || mp4) mediaFile = url
                    }
                }
            }
            // No media file, or any XML error, makes the Result a failure.
            VastContent(
                requireNotNull(mediaFile) { "VAST without a media file" },
                impressions.filter { it.isNotEmpty() },
                trackings,
                VideoClicks(clickThrough, clickTrackings),
            )
        }
    }
}
