package io.adn.sdk.internal

/** Error result carrying the [ErrorCode] of a failed SDK operation. */
class ErrorResult(override val error: ErrorCode) : AdException(error)
