package p.haeg.mediation

/** The app's uncaught exception handler while the SDK runs: tells the listener, then hands the exception to the handler it replaced. */
class SdkExceptionHandler(private val listener: Listener) : Thread.UncaughtExceptionHandler {
    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    interface Listener {
        fun onReady()
        fun onUncaughtException(exception: Throwable)
    }

    override fun uncaughtException(thread: Thread, exception: Throwable) {
        runSafely { listener.onUncaughtException(exception) }
        previous?.uncaughtException(thread, exception)
    }
}
