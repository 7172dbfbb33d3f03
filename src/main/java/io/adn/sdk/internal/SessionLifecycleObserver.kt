package io.adn.sdk.internal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class SessionLifecycleObserver(
    private val sdkSessionRepository: SdkSessionRepository,
    publisherSignalsTracker: EventSink,
    publisherSignalsEventFactory: SdkRepositories,
) : LifecycleEventObserver {

    /**
     * Remembers when the app went to the background and starts a new session when it
     * comes back after the configured session timeout.
     *
     * @param source The [LifecycleOwner] whose lifecycle state is changing.
     * @param event The [Lifecycle.Event] that occurred, representing the lifecycle change.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // App is starting
            Lifecycle.Event.ON_START -> {
                // The cast throws ClassCastException for any other SdkSessionRepository
                // implementation, since the background timestamp exists only on the Impl.
                val repository = sdkSessionRepository as SharedPrefsSessionRepository
                val backgroundTimestamp = repository.appSessionStartTime
                // With no recorded background time, elapsed is 0, so a first start never triggers
                // a new session.
                val elapsed = if (backgroundTimestamp != null) {
                    System.currentTimeMillis() - backgroundTimestamp
                } else {
                    0L
                }
                // Timeout is configured in seconds
                if (elapsed > repository.sdkConfig.dataSource.config.sessionInactivityDurationSeconds * 1000L) {
                    repository.onSessionStart()
                }
                // Cleared on every start so a later start without an intervening stop cannot reuse
                // an old timestamp.
                repository.appSessionStartTime = null
            }

            // App going in background
            Lifecycle.Event.ON_STOP -> {
                val repository = sdkSessionRepository as SharedPrefsSessionRepository
                repository.appSessionStartTime = System.currentTimeMillis()
            }

            else -> Unit
        }
    }
}
