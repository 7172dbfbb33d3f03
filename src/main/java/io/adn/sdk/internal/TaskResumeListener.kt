/*
 * Bridges a Task to a coroutine Continuation. On success it resumes with the result. Otherwise it
 * resumes with the task's exception, or with a RuntimeException when the task has none, as for a
 * cancelled task.
 */
package io.adn.sdk.internal

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class TaskResumeListener<T>(
    private val continuation: Continuation<T>,
) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        if (task.isSuccessful) {
            continuation.resume(task.result)
        } else {
            val exception = task.exception ?: RuntimeException("Unknown task exception")
            continuation.resumeWithException(exception)
        }
    }
}
