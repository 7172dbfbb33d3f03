package io.adn.sdk.internal

/**
 * Runs block up to n times and returns the first success; errors from the first n - 1 tries are
 * swallowed and only the last one is thrown. With n <= 1 the block runs once.
 */
suspend fun <T> retry(n: Int, block: suspend () -> T): T {
    repeat(n - 1) {
        try { return block() } catch (t: Throwable) { }
    }
    return block()
}

/** [retry], for the callers that name it through the object. */
internal object RetryHelper {
    suspend fun <T> retry(times: Int, block: suspend () -> T): T = io.adn.sdk.internal.retry(times, block)
}
