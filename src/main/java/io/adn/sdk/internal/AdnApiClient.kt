/*
 * Sends the SDK's HTTP traffic through one shared Ktor client: bid requests, the remote init
 * config, collector uploads of diagnostic events and signals, text and streamed fetches, and URL
 * pings and probes. AdnServer moves the fixed bidder and collector URLs onto another host, keeping
 * each path, when the "adn.server" system property is set. Every call throws HttpRequestException
 * with the status code when the status is not accepted. requestBid also turns a 204 into a no-fill
 * AdException.
 */
package io.adn.sdk.internal

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.utils.io.ByteReadChannel

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

private const val AD_REQUEST_URL = "https://bidder.adserver.example/rtb/adn/bid"
private const val DIAGNOSTIC_URL = "https://collector.adserver.example/sdk"
private const val SIGNALS_URL = "https://collector.adserver.example/sdk-signals"
/**
 * Bid and init-config requests may take up to 60 seconds, while collector uploads get 12 seconds.
 * The other GETs keep whatever timeout the client was built with.
 */
private const val AD_TIMEOUT_MS: Long = 60_000
private const val DIAGNOSTIC_TIMEOUT_MS: Long = 12_000

/**
 * The setting that points the SDK's servers at another host (a stand-in's, say): the system
 * property "adn.server", a base URL such as http://127.0.0.1:8080. The bidder, collector and OM SDK
 * script URLs keep their paths on it; the init config, whose URL the code doesn't give, is fetched
 * from its "/sdk-init" only when it is set.
 */
internal object AdnServer {
    /**
     * The property is read on every access, so a change applies to the next request. A trailing
     * slash is trimmed so that joined paths don't double it.
     */
    private val base: String? get() = System.getProperty("adn.server")?.trimEnd('/')

    val initConfigUrl: String? get() = base?.let { "$it/sdk-init" }

    fun url(url: String): String = base?.let { it + url.substringAfter("://").let { rest -> "/" + rest.substringAfter('/', "") } } ?: url
}

internal class AdnApiClient(val httpClient: HttpClient) {

    suspend fun requestBid(adRequestBody: AdRequestBody): AdResponseDto {
        val response = httpClient.post(AdnServer.url(AD_REQUEST_URL)) {
            timeout { requestTimeoutMillis = AD_TIMEOUT_MS }
            contentType(ContentType.Application.Json)
            setBody(adRequestBody)
        }

        // A 204 counts as a success here, so it passes this check and is reported below as no fill
        // rather than as an HTTP error.
        if (!response.status.isSuccess()) {
            throw HttpRequestException(response.status.value)
        }
        if (response.status == HttpStatusCode.NoContent) {
            throw AdException(ErrorCode.NoFillError, null)
        }

        // The body is decoded into AdResponseDto by the client's installed content conversion.
        return response.body()
    }

    suspend fun fetchRemoteInitConfig(url: String, token: Token): RemoteInitConfigResponse {
        val response = httpClient.post(url) {
            timeout { requestTimeoutMillis = AD_TIMEOUT_MS }
            contentType(ContentType.Application.Json)
            // A ConsentDeviceInfo token adds device fields, and each missing one is left out
            // rather than sent as null. Any other token must be WithoutConsent or the cast throws
            // ClassCastException, and that branch sends a fixed SDK version string.
            setBody(when (token) {
                is ConsentDeviceInfo -> buildJsonObject {
                    put("app_bundle_id", token.appBundleId)
                    put("sdk_version", token.sdkVersion)
                    put("app_version", token.appVersion)
                    put("platform", "android")
                    put("gdpr_consent", token.gdprConsent)
                    put("do_not_sell", token.doNotSell)
                    token.osVersion?.let { put("os_version", it) }
                    token.deviceManufacturer?.let { put("device_manufacturer", it) }
                    token.deviceModel?.let { put("device_model", it) }
                    token.gaid?.let { put("gaid", it) }
                    token.appSetId?.let { put("app_set_id", it) }
                }
                else -> buildJsonObject {
                    token as WithoutConsent
                    put("app_bundle_id", token.appBundleId)
                    put("sdk_version", "4.31.0-rc1")
                    put("app_version", token.appVersion)
                    put("platform", "android")
                    put("gdpr_consent", token.gdprConsent)
                    put("do_not_sell", token.doNotSell)
                }
            })
        }
        if (!response.status.isSuccess()) {
            throw HttpRequestException(response.status.value)
        }
        return response.body()
    }

    /** Fetches remote content (text responses). */
    suspend fun fetchText(url: String): String {
        val response = httpClient.get(url)
        if (!response.status.isSuccess()) {
            throw HttpRequestException(response.status.value)
        }
        return response.bodyAsText()
    }

    /** Posts SDK events to the collector. */
    suspend fun postSdkData(events: ArrayList<DiagnosticEventBody>) {
        val response = httpClient.post(AdnServer.url(DIAGNOSTIC_URL)) {
            timeout { requestTimeoutMillis = DIAGNOSTIC_TIMEOUT_MS }
            contentType(ContentType.Application.Json)
            // The explicit type argument makes the body serialize as a List of DiagnosticEventBody
            // instead of by its ArrayList type.
            setBody<List<DiagnosticEventBody>>(events)
        }
        if (!response.status.isSuccess()) {
            throw HttpRequestException(response.status.value)
        }
    }

    /** Posts SDK signals to the collector. */
    suspend fun postSignals(events: List<JsonObject>) {
        val response = httpClient.post(AdnServer.url(SIGNALS_URL)) {
            timeout { requestTimeoutMillis = DIAGNOSTIC_TIMEOUT_MS }
            contentType(ContentType.Application.Json)
            setBody(events)
        }
        if (!response.status.isSuccess()) {
            throw HttpRequestException(response.status.value)
        }
    }

    /** Fetches a remote URL and returns the response body as a streaming [ByteReadChannel]. */
    suspend fun fetchChannel(url: String): ByteReadChannel {
        val response = httpClient.get(url)
        if (!response.status.isSuccess()) {
            throw HttpRequestException(response.status.value)
        }
        // The body is not buffered, so the caller reads the bytes from the channel as they arrive.
        return response.bodyAsChannel()
    }

    private fun HeadersBuilder.addAcceptHeader() {
        append(HttpHeaders.Accept, "*/*")
    }

    suspend fun pingUrl(url: String) {
        val response: HttpResponse =
            httpClient.get(url) {
                headers {
                    addAcceptHeader()
                }
            }
        val status = response.status.value
        // Unlike the other calls, any 2xx or 3xx status counts as success here: a 302 passes,
        // while a 404 throws.
        if (status !in 200..399) {
            throw HttpRequestException(status)
        }
    }

    suspend fun probeUrl(url: String) {
        // Only a 2xx passes, so a 3xx that pingUrl would accept throws here, and no Accept header
        // is added.
        val response: HttpResponse = httpClient.get(url)
        if (!response.status.isSuccess()) {
            throw HttpRequestException(response.status.value)
        }
    }
}
