package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnAdRequest
import kotlinx.coroutines.Dispatchers

internal class AdRepository(
    val remoteDataSource: AdnApiClient,
    val adRequestBodyBuilder: DataSourceBundle,
    val adJsonParser: ConfigStore,
    val bidTokenRepository: BidTokenRepository,
) {
    /**
     * IO dispatcher kept for the repository's blocking work.
     */
    val ioDispatcher = Dispatchers.IO

    /** The bid the server answers for the placement ([resolveAdId]); a bid without a payload is no fill. */
    suspend fun getNetworkResponse(adRequest: AdnAdRequest.AdBidFetchRequest): String =
        resolveAdId(adRequest.placement) ?: throw AdException(ErrorCode.NoFillError)
}
