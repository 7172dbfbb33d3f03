package io.adn.sdk.internal

/**
 * Returns this throwable as an AdnException, wrapping it as an unknown error if it is not one.
 **/
internal fun Throwable.toAdnException(): AdnException =
    this as? AdnException
        ?: AdnException(
            error = ErrorCode.UnknownError,
            message = this.message
        )
