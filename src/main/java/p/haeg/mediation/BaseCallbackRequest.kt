/*
 * Extends AdRequestHolder with a separately held callback and a default HTTP listener. When no
 * container is given, the constructor falls back to AdContainerRef(false). createResponseListener
 * sends outcomes to the inherited listener rather than the callback field, and setCallback writes
 * both so they agree. logConfigFailure dispatches one CONFIG_FAILED report that bundles
 * stored-config, foreground, init-state and timestamp details.
 */
package p.haeg.mediation

import com.mibefen.sdk.engine.MibeFen

abstract class BaseCallbackRequest<T>(
    adContainer: AdContainerRef? = null,
    adClass: Class<T>? = null,
    requestCallback: RequestParams<T>? = null,
) : AdRequestHolder<T>(adContainer ?: AdContainerRef(false), adClass, requestCallback) {

    /**
     * Starts from the inherited listener, or a no-op RequestParams when there is none, so the
     * field stays non-null until setCallback(null).
     */
    private var callback: RequestParams<T>? = this.listener ?: RequestParams<T> { _, _, _ -> }

    fun setCallback(callback: RequestParams<T>?) {
        this.callback = callback
        listener = callback
    }

    fun logConfigFailure(
        failureConfigName: String,
        configKeyExists: String,
        responseCode: Int,
        responseMessage: String?
    ) {
        // Reports only when attempts is at most 1, so retries do not send repeated reports.
        if (attempts > 1) return
        val errorType = ErrorType.CONFIG_FAILED
        val hasConfig = LocalStorage.getInstance().getBoolean(configKeyExists, false)
        val isForeground = AppUtils.isAppForeground(MibeFen.getContext(), AppStateHolder.getState())
        val initState = SdkManager.getInitState().toString()
        val deps = Dependencies
        ActionDispatcher.dispatch(
            errorType,
            """
                $failureConfigName Failed, Already Have $failureConfigName? $hasConfig
                Is Application Foreground? $isForeground
                Is Init Done? $initState
                BL Timestamp: ${deps.getBlStore().getValue("bdTs")}
                SDK Timestamp: ${deps.getSdkStore().getValue("config_ts")}
                with Code: ${responseCode},
                message: $responseMessage
                """,
            adContext
        )
    }

    fun getCallback(): RequestParams<T>? {
        return callback
    }

    fun getCurrentCallback(): RequestParams<T>? {
        return callback
    }

    fun getDefaultCallback(): RequestParams<T>? {
        return listener
    }

    open fun createResponseListener(): HttpCallback<T> {
        return object : HttpCallback<T> {
            override fun onFailure(url: String?, code: Int, message: String?) {
                // Every failure, whatever its code, is reported as FAILURE_AND_STOP with no body;
                // the url, code and message are not passed on.
                getDefaultCallback()?.onResult(ResponseStatus.FAILURE_AND_STOP, null, null)
            }

            override fun onSuccess(responseBody: String, url: String, parsedResponse: T?) {
                // On success the raw body and the parsed object are both passed to the listener.
                getDefaultCallback()?.onResult(ResponseStatus.SUCCESS, responseBody, parsedResponse)
            }
        }
    }

}
