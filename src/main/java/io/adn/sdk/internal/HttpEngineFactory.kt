/*
 * Supplies the OkHttp engine for the Ktor client and the user-agent string to send with requests.
 */
package io.adn.sdk.internal

import android.content.Context
import android.webkit.WebSettings
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.engine.okhttp.OkHttpConfig

object HttpEngineFactory {
    fun createHttpClientEngine(): HttpClientEngine {
        return OkHttp.create {
            defaultOkHttpConfig(this)
        }
    }

    fun getUserAgent(context: Context) : String {
        return try {
            // Any Throwable from the WebView lookup falls back to the fixed agent string below, so
            // callers always get a value.
            WebSettings.getDefaultUserAgent(context)
        } catch (e: Throwable) {
            "Mozilla/5.0 (Linux; Android 12; Pixel 6 Build/SD1A.210817.023; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/94.0.4606.71 Mobile Safari/537.36"
        }
    }

    internal fun defaultOkHttpConfig(config: OkHttpConfig) {
        with(config) {
            // The engine keeps its default settings.
        }
    }
}
