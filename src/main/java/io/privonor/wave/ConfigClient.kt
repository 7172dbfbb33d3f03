package io.privonor.wave

import io.privonor.wave.api.config.service.v1.Config
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.ioExecutor
import java.net.URLEncoder

/**
 * The config service's client: fetches the SDK's Config (a Wire message) for the app's SDK hash, on
 * ioExecutor, and answers on cpuExecutor.
 *
 * The code names no host for the service: its one setting, the system property "wave.server" (a base URL
 * such as http://127.0.0.1:8080), points it at one, and without it the fetch fails.
 */
internal class ConfigClient {
    fun fetch(sdkHash: String, onSuccess: (Config) -> Unit, onFailure: (Exception) -> Unit) {
        ioExecutor {
            // Every exception, including an unset "wave.server" setting, becomes onFailure instead
            // of escaping ioExecutor.
            val result = try {
                Result.success(request(sdkHash))
            } catch (e: Exception) {
                Result.failure(e)
            }
            cpuExecutor {
                // The cast holds because only Exceptions are caught above.
                result.fold(onSuccess) { onFailure(it as Exception) }
            }
        }
    }

    /**
     * The hash goes in the query string, so it is URL-encoded.
     */
    private fun request(sdkHash: String): Config = Config.ADAPTER.decode(
        HttpRequests.get(HttpRequests.serviceUrl("/v1/config?sdk_hash=" + URLEncoder.encode(sdkHash, "UTF-8")), mapOf("Accept" to "application/x-protobuf"))
    )
}
