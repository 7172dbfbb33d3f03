package io.privonor.wave

/** The names of the parameters that the SDK's log events carry. */
object EventParams {
    const val AdIdKey = "AdId"
    const val AdTypeKey = "AdType"
    const val UrlKey = "Url"
    const val ConsentParam = "Consent"
    const val PlacementParam = "Placement"
    const val TokenParam = "Token"

    object Auction {
        /**
         * Also the key under which the auction's id reaches the adapters in their extras.
         */
        const val ID = "AuctionId"
    }

    object Retry {
        const val COUNT = "RetryCount"
    }
}
