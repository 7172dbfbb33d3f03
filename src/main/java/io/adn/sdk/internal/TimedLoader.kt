/*
 * Downloads one asset through LoadCoroutine, bounded by TimeoutConfig.DEFAULT_TIMEOUT.
 */
package io.adn.sdk.internal

import kotlinx.coroutines.withTimeoutOrNull

class TimedLoader(
    private val loader: AdFileLoader,
    private val url: String,
    private val contentType: AssetType,
) {
    @JvmName("run")
    suspend fun run(): Result<LocalFile> {
        val result = withTimeoutOrNull(TimeoutConfig.DEFAULT_TIMEOUT) {
            val loadCall = LoadCoroutine(
                loader = loader,
                url = url,
                contentType = contentType,
            )
            loadCall.run()
        }
        // withTimeoutOrNull yields null on timeout, which becomes a failed Result carrying
        // AssetDownloadError instead of a thrown exception.
        return result ?: Result.failure(AdException(ErrorCode.AssetDownloadError, null))
    }
}
