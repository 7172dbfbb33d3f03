/*
 * Resolves a video URL to a ReadyCheck. A cached video is returned whatever the delivery type.
 * Otherwise, Download fetches the file through the file loader, and Streaming has the prefetcher
 * compute the first chunk.
 */
package io.adn.sdk.internal

internal class VideoLoader(
    private val fileLoader: AdFileLoader,
    private val streamingVideoLoader: VideoCachePrefetcher,
) {
    internal suspend fun loadVideo(
        url: String,
        deliveryType: DeliveryType,
        videoMetadata: VideoFileMetadata?,
    ): Result<ReadyCheck> {
        // Check cache first
        val cached = fileLoader.getCachedAsset(url, AssetType.Video)
        // Any other delivery type throws instead of returning a failed Result.
        return when {
            cached != null -> Result.success(cached)

            deliveryType == DeliveryType.Download ->
                fileLoader.fetchAsset(url, AssetType.Video)

            deliveryType == DeliveryType.Streaming ->
                streamingVideoLoader.computeFirstChunkInIo(url, videoMetadata)

            else -> throw NoWhenBranchMatchedException()
        }
    }
}
