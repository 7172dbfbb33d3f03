package io.privonor.wave

import io.privonor.wave.api.billing_tracker.service.v1.NotifyRequest
import io.privonor.wave.debug.PrivonorWaveDebug
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.ioExecutor
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** An HTTP answer other than 2xx. */
class HttpStatusException(code: Int, url: String) : IOException("$url answered $code")

/**
 * The SDK's HTTP calls to its services (Wire messages, binary) and to the URLs that ads name (trackers, billing
 * notices). The code names no host for the services: their one setting, the system property "wave.server" (a base
 * URL such as http://127.0.0.1:8080), points them at one, the config service included.
 */
internal object HttpRequests {
    private const val SERVER_SETTING = "wave.server"
    /**
     * The connect and read timeouts are each 10 s.
     */
    private const val TIMEOUT_MS = 10_000

    fun serviceUrl(path: String): String =
        (System.getProperty(SERVER_SETTING)?.trimEnd('/') ?: throw IOException("No service: the setting $SERVER_SETTING is not set")) + path

    /** POSTs the body; the answer's body. Runs on the calling thread. */
    fun post(url: String, body: ByteArray, headers: Map<String, String>): ByteArray = request(url, body, headers)

    /** GETs the URL; the answer's body. Runs on the calling thread. */
    fun get(url: String, headers: Map<String, String>): ByteArray = request(url, null, headers)

    private fun request(url: String, body: ByteArray?, headers: Map<String, String>): ByteArray {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            if (body != null) {
                // A body makes the request a POST; without one it stays a GET.
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.outputStream.use { it.write(body) }
            }
            // A non-2xx answer throws before its body is read; finally disconnects either way.
            if (connection.responseCode !in 200..299) throw HttpStatusException(connection.responseCode, url)
            return connection.inputStream.use { it.readBytes() }
        } finally {
            connection.disconnect()
        }
    }

    /** GETs each tracker URL on ioExecutor; a failure is logged. */
    fun track(urls: Collection<String>) {
        // Each URL gets its own task, so one failure does not hold up the others.
        for (url in urls) ioExecutor {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                // Only the status code is read.
                val code = connection.responseCode
                connection.disconnect()
                if (code !in 200..299) throw HttpStatusException(code, url)
            } catch (e: IOException) {
                // HttpStatusException and a malformed URL are both IOExceptions, so both are
                // logged.
                WaveLog.error(WaveLog.Tag.Network, WaveLog.Tag.Network, "Tracker failed", e, EventParams.UrlKey to url)
            }
        }
    }

    /** The billing notice of an ad's impression, to the billing URL that its bid gave. */
    fun burlBuilder(request: NotifyRequest, headers: RequestHeaders): Request =
        Request(request.billing?.url, NotifyRequest.ADAPTER.encode(request), headers)

    class Request(private val url: String?, private val body: ByteArray, private val headers: RequestHeaders) {
        fun send(): Call = Call(this)

        fun enqueue(onSuccess: () -> Unit, onFailure: (Exception) -> Unit) = send().enqueue(onSuccess, onFailure)

        internal fun execute() {
            // A bid without a billing URL fails when sent, with an IOException passed to
            // onFailure.
            post(url ?: throw IOException("The bid gave no billing URL"), body, headers.values)
        }
    }

    /** Runs its request on ioExecutor and answers on cpuExecutor. */
    class Call(private val request: Request) {
        fun enqueue(onSuccess: () -> Unit, onFailure: (Exception) -> Unit) {
            ioExecutor {
                // Any exception from the request is passed to onFailure on cpuExecutor.
                val error = try {
                    request.execute()
                    null
                } catch (e: Exception) {
                    e
                }
                cpuExecutor { if (error == null) onSuccess() else onFailure(error) }
            }
        }
    }
}

/** The headers of a request: those of its service and the SDK's own. */
internal class RequestHeaders private constructor(val values: Map<String, String>) {
    companion object {
        /**
         * Later maps win on duplicate names: if a and b both set "X", of(a, b) keeps b's value.
         */
        fun of(vararg headers: Map<String, String>) = RequestHeaders(headers.fold(emptyMap()) { all, more -> all + more })
    }
}

/** The headers that each request of the SDK carries. */
internal class Headers {
    /**
     * Every request with these headers carries the SDK's version.
     */
    fun defaultHeaders(): Map<String, String> =
        mapOf("Content-Type" to "application/x-protobuf", "X-Privonor-Sdk-Version" to PrivonorWaveDebug.versionName)
}

/** The billing tracker service, which the billing notices go to. */
internal class BillingTrackerServiceClient {
    fun serviceHeaders(): Map<String, String> = mapOf("X-Privonor-Service" to "billing_tracker.service.v1")
}
