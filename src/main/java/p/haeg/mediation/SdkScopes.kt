package p.haeg.mediation

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The SDK's coroutine scopes; an exception that escapes a coroutine in them is reported. */
class SdkScopes private constructor() {
    /**
     * SupervisorJob keeps one failing coroutine from cancelling the others in the scope.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default + reporter)

    fun appScope(): CoroutineScope = appScope

    /**
     * Returns the shared background scope, not a scope of its own.
     */
    fun ioScope(): CoroutineScope = backgroundScope

    companion object {
        private val reporter = CoroutineExceptionHandler { _, throwable -> ErrorReporter.report(throwable) }
        private val backgroundScope = CoroutineScope(SupervisorJob() + Dispatchers.IO + reporter)

        @JvmStatic
        val instance = SdkScopes()

        @JvmStatic
        fun backgroundScope(): CoroutineScope = backgroundScope
    }
}
