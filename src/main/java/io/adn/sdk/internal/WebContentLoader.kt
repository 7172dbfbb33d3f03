package io.adn.sdk.internal

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal class WebContentLoader(
    private val host: AdWebView2,
    private val isNavigatingExternal: Boolean,
    private val content: String
) {
    suspend fun load(): Result<Unit> = try {
        host.client.jsKickStarted = isNavigatingExternal
        val uri = UrlUtils.parseUri(content)
        if (uri != null && UrlUtils.isHttpUri(uri) || content.startsWith("file://")) {
            host.loadUrl(content)
        } else {
            host.loadDataWithBaseURL(
                "https://appassets.androidplatform.net",
                content,
                "text/html",
                "utf-8",
                null
            )
        }
        // The first non-null value emitted by pageContentFlow is returned as the result.
        host.client.pageContentFlow
            .filterNotNull()
            .first()
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
