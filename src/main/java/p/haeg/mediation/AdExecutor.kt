package p.haeg.mediation

/** Runs an ad's work off the caller's thread, one task after another (TaskExecutor). */
object AdExecutor {
    fun execute(block: () -> Unit) = TaskExecutor.getInstance().execute(TaskRunnable(block))
}
