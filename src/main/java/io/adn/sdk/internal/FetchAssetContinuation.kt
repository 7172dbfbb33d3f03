/*
 * Forwards an asset fetch for a URL and type to its loader.
 */
package io.adn.sdk.internal

internal class FetchAssetContinuation(private val owner: AdFileLoader) {
    suspend fun run(url: String, type: AssetType) = owner.fetchAsset(url, type)
}
