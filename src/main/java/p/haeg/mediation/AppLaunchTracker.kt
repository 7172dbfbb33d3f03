package p.haeg.mediation

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/** How long the SDK took from the app's launch to a successful initialization, kept for the dashboard. */
object AppLaunchTracker {
    @Volatile
    private var launchTs = 0L

    fun onAppLaunched(startTs: Long) {
        launchTs = startTs
    }

    fun start(dispatcher: CoroutineDispatcher) {
        // Measured now, on the caller's thread, so the dispatcher's wait doesn't count. Before
        // onAppLaunched, launchTs is 0 and this is the whole epoch time.
        val duration = System.currentTimeMillis() - launchTs
        SdkScopes.backgroundScope().launch(dispatcher) {
            LocalStorage.getInstance().putLong("init_duration_ms", duration)
        }
    }

    /**
     * -1 until a duration is stored.
     */
    fun getInitDurationMs(): Long = LocalStorage.getInstance().getLong("init_duration_ms", -1L)
}

/**
 * Another name for AppLaunchTracker.
 */
typealias StartupTracker = AppLaunchTracker
