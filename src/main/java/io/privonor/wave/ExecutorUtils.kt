package io.privonor.wave

import java.util.concurrent.Executor

object ExecutorUtils {
    /** Hands onInitialized to the executor, which holds it until the SDK is initialized. */
    fun execute(executor: Executor, onInitialized: () -> Unit) {
        executor.execute(onInitialized)
    }
}
