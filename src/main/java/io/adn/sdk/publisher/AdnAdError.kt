package io.adn.sdk.publisher

/**
 * Represents the possible failure conditions that can occur during ad operations.
 *
 * Use this sealed interface to switch over known error types to determine the cause
 * and decide on a retry or fallback strategy.
 */
sealed interface AdnAdError {

    /** An operation was attempted before the SDK was initialized. */
    data object SdkNotInitialized : AdnAdError {
        /**
         * SDK lifecycle failures use single-digit codes, request-side failures (Timeout,
         * BadRequest) use 1xx, and server outcomes (ServerError, NoFill) use 3xx.
         */
        override val errorCode: Int = 1
        override val errorMessage: String = "Sdk Not Initialized"
    }

    /** The SDK failed to initialize. */
    data object SdkInitFailure : AdnAdError {
        override val errorCode: Int = 2
        override val errorMessage: String = "Sdk Init Failure"
    }

    /** An unexpected internal error occurred; [internalErrorCode] is reported as the error code. */
    data class InternalError(private val internalErrorCode: Int) : AdnAdError {
        /**
         * The only case without a fixed code; it reports whatever value the constructor received.
         */
        override val errorCode: Int = internalErrorCode
        override val errorMessage: String = "Internal Error"
    }

    /** No ad available. */
    data object NoFill : AdnAdError {
        override val errorCode: Int = 303
        override val errorMessage: String = "No Fill"
    }

    /** Invalid request. */
    data object BadRequest : AdnAdError {
        override val errorCode: Int = 102
        override val errorMessage: String = "Bad Request"
    }

    /** The server reported an error. */
    data object ServerError : AdnAdError {
        override val errorCode: Int = 302
        override val errorMessage: String = "Server Error"
    }

    /** The request timed out. */
    data object Timeout : AdnAdError {
        override val errorCode: Int = 101
        override val errorMessage: String = "Request Timed Out"
    }

    /** The integer error code associated with the error. */
    val errorCode: Int

    /** The human-readable error message describing the error. */
    val errorMessage: String
}
