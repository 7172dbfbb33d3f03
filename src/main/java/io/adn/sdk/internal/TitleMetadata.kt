package io.adn.sdk.internal

/**
 * A title's text is paired with an Int id taken from IdentifiedEntity.
 */
internal data class TitleMetadata(
    override val id: Int,
    val text: String,
) : NativeAdAsset
