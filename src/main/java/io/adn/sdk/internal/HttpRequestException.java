/*
 * AdException with code HttpRequestError whose message includes the status, such as 404.
 */
package io.adn.sdk.internal;

public final class HttpRequestException extends AdException {
    public HttpRequestException(int statusCode) {
        super(ErrorCode.HttpRequestError, "HTTP request failed with status code " + statusCode);
    }
}
