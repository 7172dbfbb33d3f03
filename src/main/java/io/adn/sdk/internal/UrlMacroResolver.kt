package io.adn.sdk.internal

/**
 * Resolves the macros in [url] with [macros] and sanitizes the result, then sends a request
 * to the resulting URL. If building the URL fails, the failure is logged and nothing is sent.
 */
internal suspend fun DiagnosticLog.fireResolvedUrl(url: String, macros: Map<String, String>) {
    // Only macro resolution and sanitizing are wrapped here. Failures from sendRequest are not
    // caught in this function.
    val resolved = runCatching {
        DiagnosticLog.sanitize(DiagnosticLog.resolveMacros(url, macros))
    }.onFailure {
        logFailure(url, it)
    }.getOrNull()
    // A null here means building the URL failed and was already logged.
    if (resolved != null) {
        sendRequest(resolved)
    }
}
