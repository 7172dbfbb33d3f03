/*
 * Records an asset's local path, source URL and type; it counts as ready only when it was served
 * from cache.
 */
package io.adn.sdk.internal

data class LocalFile(
    val filePath: String,
    val url: String,
    val type: AssetType,
    val fromCache: Boolean,
) : ReadyCheck {
    override fun isReady(): Boolean {
        return fromCache
    }

    override fun toString(): String {
        return "Local(downloaded=${!fromCache})"
    }
}
