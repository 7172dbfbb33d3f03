package p.haeg.mediation

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Answers the init callback when a config fetch ends: success while a config is stored (periodic after a
 * restart), else FAILURE_AND_STOP. A fetch that ends before the callback is set is answered at start.
 */
internal object SdkInitializer {
    private var callback: InitCallback? = null
    private var io: CoroutineDispatcher = Dispatchers.IO
    private var default: CoroutineDispatcher = Dispatchers.Default
    private var fetchResult: Boolean? = null
    private var periodic = false

    @Synchronized
    fun start(io: CoroutineDispatcher, default: CoroutineDispatcher, callback: InitCallback) {
        this.io = io
        this.default = default
        this.callback = callback
        periodic = false
        // A fetch that ended before start is answered now with its kept result.
        fetchResult?.let(::answer)
    }

    /** The next fetch's end is answered as a periodic initialization. */
    @Synchronized
    fun restart() {
        periodic = true
        fetchResult = null
    }

    @Synchronized
    fun onConfigFetched(fetched: Boolean) {
        // With no callback yet, the result is kept for start to answer.
        if (callback == null) fetchResult = fetched else answer(fetched)
    }

    private fun answer(fetched: Boolean) {
        // Cleared first, so a kept result is answered only once.
        fetchResult = null
        val callback = callback ?: return
        // Copied under the lock, since restart may change it before the coroutine runs.
        val periodic = periodic
        SdkScopes.backgroundScope().launch(io) {
            Dependencies.configProvider().reload(fetched)
            val result = when {
                // The result depends only on a stored config: a failed fetch with an old config
                // still succeeds.
                !Dependencies.configProvider().isAvailable() -> InitResult.FAILURE_AND_STOP
                periodic -> InitResult.SUCCESS_PERIODIC
                else -> InitResult.SUCCESS
            }
            withContext(default) { callback.onResult(result) }
        }
    }
}
