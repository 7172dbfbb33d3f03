package io.adn.sdk.internal

/**
 * Returns this throwable as an AdException, wrapping it as an unknown error if it is not one.
 **/
internal fun Throwable.toAdnException(): AdException =
    this as? AdException
        ?: AdException(
            error = ErrorCode.UnknownError,
            details = this.message
        )

/** The mapping above, for the callers that name it through the object. */
internal object ErrorMapper {
    fun toAdnException(throwable: Throwable): AdException = throwable.toAdnException()
}
