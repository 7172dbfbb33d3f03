package p.haeg.mediation

import java.util.concurrent.atomic.AtomicBoolean

/**
 * One feature's work for one ad. Its creator registers the events it handles (eventsData) on the ad's event
 * bus; an event leads to its action (performAction, which prepareAction carries out), and finish tells the
 * creator that it is done.
 */
abstract class AdController {
    /**
     * Filled by fillEventsData inside create, and empty before that.
     */
    val eventsData: MutableList<EventData<Nothing>> = mutableListOf()
    /**
     * Atomic, so finish runs the callback once even when it is called from several threads.
     */
    val finished = AtomicBoolean(false)
    private var onDoneCallback: (() -> Unit)? = null

    /** Fills the events to handle and answers this controller; a feature answers null where the ad isn't its. */
    open fun create(onDoneCallback: () -> Unit): AdController? {
        // The callback is stored before fillEventsData, so events filled there can already finish.
        this.onDoneCallback = onDoneCallback
        fillEventsData()
        return this
    }

    abstract fun fillEventsData()

    abstract fun prepareAction(data: Any?, onResult: ((Any?) -> Unit)?)

    /**
     * One overload wants the result and passes no data. The other passes data and takes no
     * callback.
     */
    fun performAction(onResult: ((Any?) -> Unit)? = null) = prepareAction(null, onResult)

    fun <T> performAction(data: T?) = prepareAction(data, null)

    /** Only the first call tells the creator. */
    fun finish() {
        if (finished.compareAndSet(false, true)) onDoneCallback?.invoke()
    }

    /** The ad's data that its filters read was extracted. */
    open fun onAdFilterDataExtracted(data: AdTag?) {}

    abstract fun releaseResources()

    abstract fun stop()
}
