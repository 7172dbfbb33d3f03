/*
 * Wraps an ErrorCode and optional details in an exception, and maps it to the public AdnAdError:
 * six codes get their own error, and any other becomes InternalError carrying error.code.
 */
package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnAdError

public open class AdException @JvmOverloads constructor(
    public open val error: ErrorCode,
    public val details: String? = null,
) : Exception(details) {

    internal fun toAdError(): AdnAdError = when (error) {
        ErrorCode.NO_FILL -> AdnAdError.NoFill
        ErrorCode.SDK_NOT_INITIALIZED -> AdnAdError.SdkNotInitialized
        ErrorCode.BAD_REQUEST -> AdnAdError.BadRequest
        ErrorCode.SERVER_ERROR -> AdnAdError.ServerError
        ErrorCode.TIMEOUT -> AdnAdError.Timeout
        ErrorCode.SDK_INIT_FAILURE -> AdnAdError.SdkInitFailure
        else -> AdnAdError.InternalError(error.code)
    }

    /**
     * Uses the code's description rather than its name, and an absent details prints as "null".
     */
    override fun toString(): String = "AdException(error=" + error.description + ", details=" + details + ")"
}
