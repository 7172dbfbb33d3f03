package p.haeg.mediation

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * One HTTP request of the SDK, run by execute on the calling thread. The setting [SERVER_PROPERTY] points
 * the SDK's servers at another base URL (a stand-in on this machine): the config and report endpoints,
 * which have no other address, and every other URL's host, whose path is kept.
 */
class HttpRequest<T>(
    private val method: HttpMethod,
    private val url: String,
    private val body: JsonBuilder?,
    private var callback: HttpCallback<T>?
) {
    constructor(method: HttpMethod, url: String, callback: HttpCallback<T>?) : this(method, url, null, callback)

    private val headers = LinkedHashMap<String, String>()

    /** Without replace, a header already set keeps its value. */
    fun addHeaders(headers: Map<String, String>, replace: Boolean) {
        headers.forEach { (name, value) -> if (replace || name !in this.headers) this.headers[name] = value }
    }

    /** No callback is answered after release. */
    fun release() {
        callback = null
    }

    /** Answers onSuccess for a 2xx response, else onFailure with its code, or -1 when there was no response. */
    fun execute() {
        // With a server set, a URL that is already on it is kept. Any other URL keeps only its
        // path and query, e.g. H/v1/x?y=1 with base B goes to B/v1/x?y=1.
        val target = server()?.let { base -> if (url.startsWith(base)) url else base + URL(url).file } ?: url
        // An IOException, such as a timeout or an unreachable host, gives code -1 with the
        // exception's text.
        val (code, text) = try {
            val connection = URL(target).openConnection() as HttpURLConnection
            connection.requestMethod = method.name
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            // Headers are set before the body is written, because a connection takes no new
            // properties once it is connected.
            headers.forEach(connection::setRequestProperty)
            body?.let { json ->
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(json.toString().toByteArray()) }
            }
            val status = connection.responseCode
            // For codes of 400 and above the body is in the error stream. When there is no stream,
            // the status message is used.
            val stream = if (status < 400) connection.inputStream else connection.errorStream
            status to (stream?.bufferedReader()?.use { it.readText() } ?: connection.responseMessage)
        } catch (e: IOException) {
            -1 to e.toString()
        }
        // The callback gets the original url, not the rewritten target, and the parsed response is
        // always null here.
        if (code in 200..299) callback?.onSuccess(text ?: "", url, null) else callback?.onFailure(url, code, text)
    }

    companion object {
        const val SERVER_PROPERTY = "mibefen.server"
        /**
         * Ten seconds each for connecting and for reading.
         */
        private const val TIMEOUT_MS = 10_000

        /** The base URL that the setting gives, or null. */
        @JvmStatic
        fun server(): String? = System.getProperty(SERVER_PROPERTY)?.trimEnd('/')

        /** Runs a request that is ready, counting the attempt. */
        @JvmStatic
        fun <T> send(request: AdRequestHolder<T>) {
            // A request that is not ready is neither counted nor sent.
            if (!request.isReady) return
            request.incrementAttempts()
            val loader = request.createLoader()
            request.loader = loader
            loader.execute()
        }
    }
}
