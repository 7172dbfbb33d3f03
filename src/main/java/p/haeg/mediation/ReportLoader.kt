package p.haeg.mediation

import kotlinx.coroutines.launch

/** At each initialization, sends the reports that an earlier run couldn't deliver. */
object ReportLoader {
    fun initialize() {
        // Runs on the background scope, so initialize returns before the pending reports are sent.
        SdkScopes.backgroundScope().launch { ActionDispatcher.sendPending() }
    }
}
