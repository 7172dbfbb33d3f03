package io.privonor.wave.dsp.ads

/**
 * An exception class for handling ad display failure scenarios within Privonor's Ads SDK.
 * Inherits from PrivonorAdsException to provide a standardized error handling structure.
 *
 * This class represents errors that occur specifically during the ad display process.
 * It includes various predefined scenarios like expired ads, display errors, connection issues, and
 * unavailable ads, each with its corresponding error code and description.
 */
open class PrivonorAdsAdDisplayFailureException(
    codeNumber: Int,
    code: String,
    description: String,
    cause: Throwable? = null,
) : PrivonorAdsException(codeNumber, code, description, cause) {
    /**
     * Represents a scenario where the attempt to display an ad has failed because the ad has expired.
     */
    class AdExpired : PrivonorAdsAdDisplayFailureException(4,
        "AD_EXPIRED",
        "The ad in the cache has expired and can no longer be shown. Make another request with a new bid token.")

    /**
     * Represents a scenario where an error occurred while attempting to display the ad.
     */
    class ShowError(cause: Throwable? = null) : PrivonorAdsAdDisplayFailureException(5,
        "AD_UNABLE_TO_SHOW",
        "The loaded ad cannot be shown. Make another request with a new bid token.", cause)

    /**
     * Represents a scenario where a network connection error occurred while attempting to display the ad.
     */
    class ConnectionError : PrivonorAdsAdDisplayFailureException(7,
        "NETWORK_ERROR",
        "Request cannot be processed because of network issues. Try again when network connectivity is available.")

    /**
     * Represents a scenario where the ad has not been loaded and thus cannot be shown.
     */
    class NotAvailable : PrivonorAdsAdDisplayFailureException(6,
        "AD_NOT_LOADED",
        "The ad should be loaded before it can be shown. Try again after loading.")
}
