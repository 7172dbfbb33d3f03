package p.haeg.mediation

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Sends the undelivered reports again every minute; scheduling again keeps the one job. */
object ReportScheduler {
    private const val INTERVAL_MS = 60_000L
    private var job: Job? = null

    @Synchronized
    fun schedule() {
        // Keeps a running job, so repeated calls never start a second loop.
        if (job?.isActive == true) return
        job = SdkScopes.backgroundScope().launch {
            while (isActive) {
                // The wait comes first, so the first send is a minute after scheduling.
                delay(INTERVAL_MS)
                ActionDispatcher.sendPending()
            }
        }
    }
}
