/*
 * Sends tracking URLs in the background and reports HTTP send failures. dispatchUrls launches one
 * IO coroutine per URL, fills caller macros, then timestamps, and hands the result to sendUrl.
 * sendUrl calls remote.pingUrl; only an HttpRequestException goes on to reportSendError, and every
 * other throwable is dropped.
 */
package io.adn.sdk.internal

import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DiagnosticLog(
    private val remote: AdnApiClient,
    private val diagnosticReporter : AdPlacementController
) {
    private val scope = CoroutineScope(Dispatchers.IO)

    private suspend fun sendUrl(url: String) {
        try {
            remote.pingUrl(url)
        }catch (e:Throwable){
            when(e) {
                is HttpRequestException -> {
                    reportSendError(url,e)
                }
                else -> {
                    //don't report
                }
            }
        }
    }

    private fun reportSendError(url: String,e:Throwable) {
        // runCatching drops any failure of the report itself, so a reporting error never reaches
        // the sending coroutine.
        runCatching {
            diagnosticReporter.requestAd(
                TrackerSendRequest(url),
                AdException(ErrorCode.TrackerSendError,e.message)
            )
        }
    }

    fun dispatchUrls(urls:List<String>,macros: Map<String,String>) {
        urls.map {
            scope.launch {
                // Caller macros first, since expandTimestamps strips every remaining placeholder
                sendUrl(expandTimestamps(replaceMacros(it, macros)))
            }
        }
    }

    companion object {
        private val timestampUnixRegex = Regex("\\[TIMESTAMP_UNIX]")
        private val timestampIsoRegex = Regex("\\[TIMESTAMP_ISO]")
        /**
         * For example, "t=[TIMESTAMP_UNIX]&x=[Y]" becomes "t=" plus the current epoch seconds,
         * then "&x=". The ISO stamp is URL-encoded and the Unix one is not.
         */
        private val macroPlaceholderRegex = Regex("\\[[^]]*]")

        // Fill in timestamp macros and drop any leftover placeholders.
        fun expandTimestamps(s: String) = s
            .replace(timestampUnixRegex, (System.currentTimeMillis() / 1000).toString())
            .replace(
                timestampIsoRegex,
                Date().let { urlEncode(DateFormats.utcMillisFormat.format(it)) }
            )
            .replace(macroPlaceholderRegex, "")

        /**
         * Applies one plain text replacement per map entry, so a key K replaces every "[K]".
         * Values are inserted as given, so brackets inside a value are later removed by
         * expandTimestamps.
         */
        fun replaceMacros(s: String, map: Map<String, String>) = map.entries.fold(s) { acc, (key, value) ->
            acc.replace("[$key]", value)
        }
    }
}
