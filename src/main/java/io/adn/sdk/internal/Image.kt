/*
 * Describes an image scene of an ad, with its link, config and optional promoted app.
 */
package io.adn.sdk.internal

import java.util.UUID

internal data class Image(
    override val index: Int,
    override val id: String?,
    override val uuid: String = UUID.randomUUID().toString(),
    val url: String,
    override val isLastScene: Boolean,
    override val link: Fullscreen,
    override val promotedApp: AdPromotedApp?,
    override val config: PushAdConfig,
    val isEndCard: Boolean = false,
) : AdInstance
