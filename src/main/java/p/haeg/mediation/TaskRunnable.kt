package p.haeg.mediation

/**
 * A task for TaskExecutor, which reports an exception the task throws.
 */
fun interface TaskRunnable {
    fun run()
}
