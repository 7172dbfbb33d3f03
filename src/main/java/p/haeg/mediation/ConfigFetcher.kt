package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.features.uan.UANData
import com.mibefen.sdk.engine.features.uan.UANDataHandler
import com.mibefen.sdk.engine.features.uan.UANFailureReason
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/** Fetches the remote config from the config server, stores it, and tells SdkInitializer; a failure counts as an integration issue. */
object ConfigFetcher {
    /**
     * Set once a config was stored. logConfigFailure is given this key.
     */
    private const val CONFIG_EXISTS = "sdk_config_exist"

    fun fetch(dispatcher: CoroutineDispatcher) {
        SdkScopes.backgroundScope().launch(dispatcher) {
            val request = ConfigRequest()
            request.setCallback { status, body, _ ->
                val fetched = status == RequestResult.SUCCESS && parseJsonObject(body) != null
                if (fetched) {
                    // The raw body is what ConfigProvider reads under "config". config_ts is where
                    // its ttl counts from.
                    Dependencies.getSdkStore().setValue("config", body)
                    Dependencies.getSdkStore().setValue("config_ts", System.currentTimeMillis().toString())
                    LocalStorage.getInstance().putBoolean(CONFIG_EXISTS, true)
                }
                if (!fetched) {
                    val reason = UANFailureReason.MISSING_CONFIG
                    val issue = UANData(reason, reason.getDescription(), null, "", AdSdk.NONE.id)
                    // Recorded on its own coroutine, so the callback goes on to SdkInitializer
                    // without waiting.
                    SdkScopes.backgroundScope().launch { UANDataHandler.createOrUpdateUAN(issue) }
                }
                // Called after success and failure alike.
                SdkInitializer.onConfigFetched(fetched)
            }
            HttpRequest.send(request)
        }
    }

    /** POST /config on the config server with the app's key; a failure is reported (CONFIG_FAILED). */
    private class ConfigRequest : AbstractPostRequest<Any>() {
        override fun getUrl(): String = (HttpRequest.server() ?: "") + "/config"

        override fun getBody(): JsonBuilder = JsonBuilder()
            .put("app_key", SdkManager.getConfiguration()?.appKey)
            .put("package", MibeFen.getContext()?.packageName)

        override fun isReady(): Boolean = true

        override fun createResponseListener(): HttpCallback<Any> = object : HttpCallback<Any> {
            override fun onFailure(url: String?, code: Int, message: String?) {
                logConfigFailure("Config", CONFIG_EXISTS, code, message)
                // A failed request reaches the callback with no body, so fetched is false.
                getDefaultCallback()?.onResult(RequestResult.FAILURE, null, null)
            }

            override fun onSuccess(responseBody: String, url: String, parsedResponse: Any?) {
                getDefaultCallback()?.onResult(RequestResult.SUCCESS, responseBody, parsedResponse)
            }
        }
    }
}
