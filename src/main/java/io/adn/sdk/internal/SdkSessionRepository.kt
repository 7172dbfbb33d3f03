package io.adn.sdk.internal

/** The SDK's session and app-open bookkeeping (see [SharedPrefsSessionRepository]). */
internal interface SdkSessionRepository {
    val cachedSessionInfo: SdkSessionCache
    /**
     * Read-only, unlike the session id and start time.
     */
    val appInstanceId: String
    var sessionId: String
    var sessionStartTime: Long
    fun onSessionStart()
}
