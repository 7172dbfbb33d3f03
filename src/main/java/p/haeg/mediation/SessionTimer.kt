package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The session of the ad's video: once its player tells the video's duration (ON_PLAYER_DURATION_READY), the
 * session is active until the video ends. A time limit that ends meanwhile waits for that end; then the ad counts
 * as past its limit (ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, with the limit).
 */
@Suppress("UNUSED_PARAMETER")
class SessionTimer(private var eventBus: EventDispatcher?, adFormat: AdFormat, mediation: AdSdk, adNetwork: AdSdk) {
    @Volatile
    private var videoEndsAt = 0L
    private var job: Job? = null

    init {
        eventBus?.subscribe(AdEvent.ON_PLAYER_DURATION_READY, ::onDurationReady)
    }

    private fun onDurationReady(durationMs: Long?) {
        // A null, zero or negative duration leaves the end time as it was.
        if (durationMs != null && durationMs > 0) videoEndsAt = System.currentTimeMillis() + durationMs
    }

    /**
     * False until a duration arrives, since videoEndsAt starts at 0.
     */
    fun isActive(): Boolean = System.currentTimeMillis() < videoEndsAt

    fun start(timeLimitSeconds: Long) {
        // A new start cancels the pending one, so only the latest start sends its event.
        job?.cancel()
        job = SdkScopes.backgroundScope().launch {
            // If the video has already ended or no duration came, the delay is not positive and
            // the event is sent at once.
            delay(videoEndsAt - System.currentTimeMillis())
            eventBus?.dispatch(AdEvent.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, timeLimitSeconds)
        }
    }

    fun stop() {
        job?.cancel()
        eventBus?.unsubscribe(AdEvent.ON_PLAYER_DURATION_READY, ::onDurationReady)
        eventBus = null
    }
}
