/*
 * Holds one asset download's date string, success flag, downloaded size and duration.
 */
package io.adn.sdk.internal

internal data class AssetDownloadInfo(
    val date: String,
    val downloadSuccess: Boolean,
    val downloadedSize: Double,
    val downloadDuration: Double,
)
