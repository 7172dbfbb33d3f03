package io.adn.sdk.internal

/**
 * Repository backed by the remote data source.
 */
internal class RemoteRepository(private val remoteDataSource: AdnApiClient) {

}
