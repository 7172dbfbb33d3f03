package io.adn.sdk.internal

internal class JsonObjectListMapper(
    private val repository: AdnApiClient,
    private val mapper: SessionParamsBuilder
) {
    /**
     * Nothing is posted for an empty list, which avoids a network call with no data.
     */
    suspend fun map(list: List<PublisherSignalsEvent>) {
        val jsonObjects = list.map { mapper.buildRequestParams(it) }
        if (jsonObjects.isNotEmpty()) {
            repository.postSdkData(jsonObjects)
        }
    }
}
