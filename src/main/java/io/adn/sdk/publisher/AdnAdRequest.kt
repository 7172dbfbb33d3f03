package io.adn.sdk.publisher

/**
 * Sealed interface representing a request to load an ad.
 */
sealed interface AdnAdRequest {

    val placement: AdnAdPlacement
    /**
     * Both request types fall back to AdnLoadTimeout.DEFAULT when no timeout is passed.
     */
    val timeout: AdnLoadTimeout

    /**
     * A request to load an ad using a pre-fetched bid payload, used for the bidding flow.
     */
    data class AdBidRequest internal constructor(
        override val placement: AdnAdPlacement,
        val bidPayload: String?,
        override val timeout: AdnLoadTimeout = AdnLoadTimeout.DEFAULT
    ) : AdnAdRequest

    /**
     * A request to fetch a bid payload for a bidding flow.
     */
    data class AdBidFetchRequest internal constructor(
        override val placement: AdnAdPlacement,
        override val timeout: AdnLoadTimeout = AdnLoadTimeout.DEFAULT
    ) : AdnAdRequest

}

/**
 * Exhaustive over the sealed subtypes with no else branch, so a new request type will not compile
 * until handled here.
 */
val AdnAdRequest.timeoutMs: Long
    get() = when (this) {
        is AdnAdRequest.AdBidRequest -> timeout.durationMs
        is AdnAdRequest.AdBidFetchRequest -> timeout.durationMs
    }
