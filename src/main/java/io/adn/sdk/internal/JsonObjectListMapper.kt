/*
 * A suspend function object that maps each PublisherSignalsEvent through the builder and sends all
 * results in one postSignals call; an empty list makes no call at all.
 */
package io.adn.sdk.internal

internal class JsonObjectListMapper(
    private val repository: AdnApiClient,
    private val mapper: SessionParamsBuilder
) : suspend (List<PublisherSignalsEvent>) -> Unit {
    override suspend operator fun invoke(list: List<PublisherSignalsEvent>) {
        val jsonObjects = list.map { mapper.buildRequestParams(it) }
        if (jsonObjects.isNotEmpty()) {
            repository.postSignals(jsonObjects)
        }
    }
}
