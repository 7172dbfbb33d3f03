package p.haeg.mediation

import java.util.concurrent.Executors

/** Runs the SDK's tasks one after another on a worker thread; a task's exception is reported. */
class TaskExecutor private constructor() {
    /**
     * One daemon thread, so tasks run in submission order and don't keep the process alive.
     */
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "mibefen-tasks").apply { isDaemon = true } }

    fun execute(task: TaskRunnable) {
        executor.execute { runSafely { task.run() } }
    }

    companion object {
        private val instance = TaskExecutor()

        @JvmStatic
        fun getInstance(): TaskExecutor = instance
    }
}
