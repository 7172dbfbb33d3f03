/*
 * Image media asset backed by a LocalFile, which also serves as its ReadyCheck source, and its
 * uuid defaults to a new random value.
 */
package io.adn.sdk.internal

import java.util.UUID

internal data class ImageAsset(
    override val id: Int,
    override val url: String,
    val resource: LocalFile,
    override val aspectRatio: Float,
    val uuid: String = UUID.randomUUID().toString(),
) : MediaAsset {

    override val source: ReadyCheck
        get() = resource
}
