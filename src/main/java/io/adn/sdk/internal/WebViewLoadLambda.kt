package io.adn.sdk.internal

import kotlinx.coroutines.CoroutineScope

/** [AdWebView2.loadContent]'s block: loads the content ([WebContentLoader]) and waits for the page's outcome. */
internal class WebViewLoadLambda(
    private val host: AdWebView2,
    private val isNavigatingExternal: Boolean,
    private val content: String,
) : suspend (CoroutineScope) -> Result<Unit> {
    /**
     * Every invocation starts a new WebContentLoader, so the content loads again on each call.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<Unit> =
        WebContentLoader(host, isNavigatingExternal, content).load()
}
