package io.privonor.wave.mediation

import io.privonor.wave.mediation.adapter.AdapterBidInfoFailureException
import io.privonor.wave.mediation.adapter.AdapterBidInfoListener
import io.privonor.wave.mediation.adapter.BidInfo
import io.privonor.wave.threading.cpuExecutor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A stateful implementation of `AdapterBidInfoListener` for a single adapter.
 *
 * This class ensures that only the first result (success, failure or timeout) of the bid info
 * fetch is handled, providing timeout handling.
 *
 * @param timeout The timeout period for the bid info fetch operation.
 */
internal abstract class StateFullAdapterBidInfoListener(
    timeout: Long
) : AdapterBidInfoListener {

    /**
     * True until the first of success, failure or timeout; every later callback is ignored.
     */
    private val active = AtomicBoolean(true)

    init {
        // The timer starts when the listener is constructed, so it should be created right before
        // the bid info request.
        cpuExecutor(delay = timeout) {
            // Routed through onFailure so a timeout after a real result has no effect.
            onFailure(exception =  AdapterBidInfoFailureException.Timeout)
        }
    }

    final override fun onAvailable(bidInfo: BidInfo) {
        // Check and clear happen in one atomic step across the adapter and executor threads.
        if (!active.compareAndSet(true, false)) return
        success(bidInfo = bidInfo)
    }

    /**
     * Called when the bid info fetch operation succeeds.
     *
     * @param bidInfo The successfully retrieved bid info.
     */
    abstract fun success(bidInfo: BidInfo)

    final override fun onFailure(exception: AdapterBidInfoFailureException) {
        if (!active.compareAndSet(true, false)) return
        failure(exception = exception)
    }

    /**
     * Called when the bid info fetch operation fails.
     *
     * @param exception The exception that caused the failure.
     */
    abstract fun failure(exception: AdapterBidInfoFailureException)

    /**
     * Checks if the listener is still active.
     *
     * @return `true` if the listener is active, otherwise `false`.
     */
    fun isActive(): Boolean {
        return active.get()
    }

    /**
     * Deactivates the listener to prevent further processing.
     */
    fun deActive() {
        active.set(false)
    }
}
