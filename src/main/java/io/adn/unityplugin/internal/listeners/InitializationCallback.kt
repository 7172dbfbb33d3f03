/*
 * Reports the SDK initialization result to Unity as a JSON event named OnSdkInitializedEvent with
 * a success flag. onCompletion maps Success to true and Failure to false and ignores other
 * statuses, and forwardUnityEvent logs rather than throws if sending fails.
 */
package io.adn.unityplugin.internal.listeners

import android.util.Log
import io.adn.sdk.publisher.AdnInitializationCallback
import io.adn.sdk.publisher.AdnInitializationStatus
import io.adn.unityplugin.publisher.AdnUnityCallback
import org.json.JSONObject

/**
 * Callable to receive the result of SDK initialization.
 */
internal class InitializationCallback(private val unityCallback: AdnUnityCallback?) : AdnInitializationCallback {
    private fun buildSdkInitializedArgs(isInitializationSuccessful: Boolean) =
        JSONObject().apply {
            put("name", "OnSdkInitializedEvent")
            put("isSuccessfullyInitialized", isInitializationSuccessful)
        }

    private fun forwardUnityEvent(isInitializationSuccessful: Boolean) {
        runCatching {
            // A null unityCallback means the JSON is never built and no event is sent.
            unityCallback?.onEvent(buildSdkInitializedArgs(isInitializationSuccessful).toString())
        }.onFailure {
            Log.e(
                "AdnSdk",
                "[AdnUnityPlugin] ERROR: Failed to forward unity event OnSdkInitializedEvent - ${it.message}",
            )
        }
    }

    /**
     * Any status other than Success or Failure sends no event, so Unity hears nothing for it.
     */
    override fun onCompletion(status: AdnInitializationStatus) {
        when (status) {
            AdnInitializationStatus.Success -> forwardUnityEvent(true)
            AdnInitializationStatus.Failure -> forwardUnityEvent(false)
            else -> {
                // no-op
            }
        }
    }
}
