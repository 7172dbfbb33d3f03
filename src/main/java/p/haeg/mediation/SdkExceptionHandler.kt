package p.haeg.mediation

/** The app's uncaught exception handler while the SDK runs: tells the listener, then hands the exception to the handler it replaced. */
class SdkExceptionHandler(private val listener: Listener) : Thread.UncaughtExceptionHandler {
    /** The handler it replaced; one that replaces an earlier SdkExceptionHandler hands on to what that one replaced. */
    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()
        .let { if (it is SdkExceptionHandler) it.previous else it }

    interface Listener {
        fun onReady()
        fun onUncaughtException(exception: Throwable)
    }

    override fun uncaughtException(thread: Thread, exception: Throwable) {
        // Guarded, so a failing listener still lets the previous handler get the exception.
        runSafely { listener.onUncaughtException(exception) }
        // With no earlier handler, the exception goes no further.
        previous?.uncaughtException(thread, exception)
    }
}
