package io.adn.sdk.internal

/**
 * Repository backed by the remote data source.
 */
internal class RemoteRepository(private val remoteDataSource: AdnApiClient) {
    /** Calls the URL (a GET; redirects count as success). */
    suspend fun sendRequest(url: String) = remoteDataSource.pingUrl(url)

}
