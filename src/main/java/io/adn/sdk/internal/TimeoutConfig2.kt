package io.adn.sdk.internal

import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder

/** Timeout helpers for HTTP requests. */
internal object TimeoutConfig2 {

    /** Sets the request and socket timeouts to the same millisecond value. */
    private fun HttpTimeout.HttpTimeoutCapabilityConfiguration.setAllTimeouts(millis: Long) {
        // One value covers both the whole request and socket idle time, so a slow but steady
        // stream is still cut off at the same limit.
        requestTimeoutMillis = millis
        socketTimeoutMillis = millis
    }

    /** Applies [ms] as request and socket timeout of this request. */
    fun HttpRequestBuilder.configureTimeout(ms: Long) {
        // This only has effect when the HttpTimeout plugin is installed on the client sending the
        // request.
        timeout {
            setAllTimeouts(ms)
        }
    }
}
