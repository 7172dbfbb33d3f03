package p.haeg.mediation

import java.util.concurrent.CancellationException

/** Cancels a time limit's wait that will start again (a pause), not the time limit. */
class ForceCloseException : CancellationException("time limit paused")
