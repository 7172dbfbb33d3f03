/*
 * An exception for parse failures that carries a detail string; the constructor taking an Int sets
 * ParseResponseError, and the other sets PublisherSignalsParseError.
 */
package io.adn.sdk.internal

internal class ParseError private constructor(
    error: ErrorCode,
    message: String,
    val detail: String,
) : AdException(error, message) {
    constructor(
        message: String,
        variant: Int,
        detail: String,
    ) : this(ErrorCode.ParseResponseError, message, detail)

    constructor(
        message: String,
        detail: String,
    ) : this(ErrorCode.PublisherSignalsParseError, message, detail)
}
