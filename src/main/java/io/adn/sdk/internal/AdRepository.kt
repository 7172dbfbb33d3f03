package io.adn.sdk.internal

import kotlinx.coroutines.Dispatchers

internal class AdRepository(
    private val remoteDataSource: AdnApiClient,
    private val adRequestBodyBuilder: DataSourceBundle,
    private val adJsonParser: ConfigStore,
    private val bidTokenRepository: BidTokenRepository,
) {
    /**
     * IO dispatcher kept for the repository's blocking work.
     */
    private val ioDispatcher = Dispatchers.IO

}
