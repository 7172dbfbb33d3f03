package io.adn.sdk.internal

import java.util.UUID

/**
 * Video
 *
 * Description:
 * Represents a single video scene of a creative.
 */
internal data class VideoScene(
    override val index: Int,
    override val id: String?,
    override val uuid: String = UUID.randomUUID().toString(),
    val url: String,
    val preloadStrategy: DeliveryType,
    val isMute: Boolean = false,
    override val isLastScene: Boolean,
    override val link: Fullscreen,
    override val promotedApp: AdPromotedApp?,
    override val config: VideoConfig,
    val tracking: Tracking,
    val isEndCard: Boolean = false,
    val videoMetadata: VideoFileMetadata?
): AdInstance
