package io.privonor.wave

/** Runs block; an exception of the given type is reported to the tracker before it is thrown on. */
fun <T> reportError(type: Class<out Throwable>, block: () -> T): T {
    try {
        return block()
    } catch (e: Throwable) {
        // Throwables of other types pass through unlogged. Every throwable is rethrown.
        if (type.isInstance(e)) {
            MraidLogger.Tracker.error(MraidLogger.EventName.Unknown, "${type.simpleName} reported", e)
        }
        throw e
    }
}
