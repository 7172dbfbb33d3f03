package p.haeg.mediation

/** Reports an exception that the SDK's own code caught (an SDK_EXCEPTION report). */
object ErrorReporter {
    @JvmStatic
    fun report(throwable: Throwable) {
        CrashReporter.INSTANCE.reportThrowable(
            throwable, "sdk_exception", ErrorType.SDK_EXCEPTION, throwable.toString(), null
        )
    }
}

/** Runs the block; an exception it throws is reported and gives null. */
fun <T> runSafely(block: () -> T): T? = try {
    block()
} catch (e: Exception) {
    // Only an Exception is caught, so an Error still propagates. A block that returns null gives
    // the same null as a failure.
    ErrorReporter.report(e)
    null
}
