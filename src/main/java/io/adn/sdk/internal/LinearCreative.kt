/*
 * Holds one VAST linear creative: a required media file URL and video metadata, plus optional skip
 * offset, delivery mode, click-through, icon and tracking.
 */
package io.adn.sdk.internal

internal data class LinearCreative(
    val id: String?,
    val skipOffset: ParamValue?,
    val mediaFileUrl: String,
    val deliveryMode: String?,
    val clickThroughUrl: String?,
    val clickTracking: List<String>,
    val tracking: VastLinearTracking,
    val icon: VastIcon?,
    val videoMetadata: VideoFileMetadata,
) : VastCreative {
    /**
     * Prints every property under the label Linear, with nested values shown through their own
     * toString.
     */
    override fun toString(): String =
        "Linear(id=$id, skipOffset=$skipOffset, mediaFileUrl=$mediaFileUrl, deliveryMode=$deliveryMode, " +
            "clickThroughUrl=$clickThroughUrl, clickTracking=$clickTracking, tracking=$tracking, icon=$icon, " +
            "videoMetadata=$videoMetadata)"
}
