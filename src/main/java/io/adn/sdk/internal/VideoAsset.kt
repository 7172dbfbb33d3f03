/*
 * Video media asset: the URL, the readiness source, the aspect ratio and the tracking data. Each
 * instance also gets its own random uuid.
 */
package io.adn.sdk.internal

import java.util.UUID

internal class VideoAsset(
    override val id: Int,
    override val url: String,
    val resource: ReadyCheck,
    override val aspectRatio: Float,
    val tracking: Tracking,
) : MediaAsset {
    override val source: ReadyCheck
        get() = resource

    /**
     * The uuid is a new random UUID string for each instance.
     */
    val uuid: String = Encodings.HEX_DIGITS.let {
        java.util.UUID.randomUUID().toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoAsset) return false

        // The uuid is part of the equality check. In practice, two separately built assets are
        // therefore unequal even when all their other fields match.
        if (id != other.id) return false
        if (url != other.url) return false
        if (resource != other.resource) return false
        // compareTo treats NaN as equal to NaN and tells 0.0 and -0.0 apart. This matches the
        // hashCode of aspectRatio.
        if (aspectRatio.compareTo(other.aspectRatio) != 0) return false
        if (tracking != other.tracking) return false
        if (uuid != other.uuid) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + url.hashCode()
        result = 31 * result + resource.hashCode()
        result = 31 * result + aspectRatio.hashCode()
        result = 31 * result + tracking.hashCode()
        result = 31 * result + uuid.hashCode()
        return result
    }

    override fun toString(): String {
        return "Video(id=$id, url=$url, resource=$resource, aspectRatio=$aspectRatio, tracking=$tracking, uuid=$uuid)"
    }
}
