/*
 * Packs one asset load into a suspend call forwarded to AdFileLoader.loadAsset.
 */
package io.adn.sdk.internal

class LoadCoroutine(
    private val loader: AdFileLoader,
    private val url: String,
    private val contentType: AssetType
) {
    suspend operator fun invoke(): Result<Any?> {
        return AdFileLoader.loadAsset(loader, url, contentType)
    }
}
