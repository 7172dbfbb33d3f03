package io.privonor.wave.dsp.ads

/**
 * An exception class for handling various scenarios of ad load failures in Privonor's Ads SDK.
 * This class extends PrivonorAdsException to provide a standardized way to handle errors related to
 * the ad loading process.
 */
open class PrivonorAdsAdLoadFailureException(
    codeNumber: Int,
    code: String,
    description: String,
    cause: Throwable? = null,
) : PrivonorAdsException(codeNumber, code, description, cause) {
    /**
     * Represents a general error that occurred during the ad loading process.
     */
    open class LoadError(
        codeNumber: Int = 3,
        code: String = "AD_UNABLE_TO_LOAD",
        description: String = "The received ad cannot be loaded. Make another request with a new bid token.",
        cause: Throwable? = null
    ) : PrivonorAdsAdLoadFailureException(codeNumber, code, description, cause)

    /**
     * Represents a scenario where the Privonor Ads SDK is not initialized before attempting to load an ad.
     */
    class NotInitialized : PrivonorAdsAdLoadFailureException(1,
        "PRIVONOR_ADS_NOT_INITIALIZED",
        "Privonor Ads SDK is not initialized. Initialize Privonor Ads SDK before loading an ad.")

    /**
     * Represents a server-side error encountered during the retrieval of an ad.
     *
     * @param cause The throwable that caused the server error.
     */
    class RetrievalError(cause: Throwable) : PrivonorAdsAdLoadFailureException(2,
        "SERVER_ERROR",
        "Internal server error.", cause)

    /**
     * Represents a scenario where the passed ad token is bound to a different placement ID.
     */
    class PlacementIdMismatch : LoadError(codeNumber = 9, code = "PLACEMENT_ID_MISMATCH", description = "The passed ad token was loaded for a different placement id. Make sure the ad token's placement id matches the placement id in the argument.")

    /**
     * Represents a specific scenario where the placement type of the ad does not match the expected type.
     */
    class PlacementTypeMismatch : LoadError(codeNumber = 8, code = "PLACEMENT_TYPE_MISMATCH", description = "The passed ad token was loaded for a different placement type. Make sure the ad token's placement type corresponds to the load method.")

    /**
     * Represents a scenario where a network connection error occurred during the ad loading process.
     */
    class ConnectionError : PrivonorAdsAdLoadFailureException(7, "NETWORK_ERROR", "Request cannot be processed because of network issues. Try again when network connectivity is available.")

}
