package io.adn.sdk.internal

/**
 * Image push ad; filePath is null when no local file is set.
 */
internal data class ImageAsset2(
    override val config: PushAdConfig,
    val isRedirectionEnabled: Boolean,
    val filePath: String?,
) : ConfigProvider
