package p.haeg.mediation

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** An event bus: each handler subscribed to an event runs in the scope with the data of each dispatch, in order. */
class EventDispatcher(private val scope: CoroutineScope) {
    /** One handler at a time, in the order of the dispatches. */
    private val inOrder = Dispatchers.IO.limitedParallelism(1)
    /**
     * Copy-on-write lists let handlers be added or removed while a dispatch copies them on another
     * thread.
     */
    private val handlers = ConcurrentHashMap<AdEvent, CopyOnWriteArrayList<(Any?) -> Unit>>()

    @Suppress("UNCHECKED_CAST")
    fun <T> subscribe(event: AdEvent, handler: (T) -> Unit) {
        // The cast is unchecked. A handler whose T does not match the dispatched data throws
        // ClassCastException, which runSafely reports.
        handlers.getOrPut(event) { CopyOnWriteArrayList() }.add(handler as (Any?) -> Unit)
    }

    fun subscribe(events: Array<AdEvent>, handler: (Any?) -> Unit) {
        events.forEach { subscribe(it, handler) }
    }

    /** Removes a handler equal to the given one: a function reference to the same member of the same object is. */
    fun <T> unsubscribe(event: AdEvent, handler: (T) -> Unit) {
        handlers[event]?.remove(handler)
    }

    @Suppress("UNCHECKED_CAST")
    fun register(data: EventData<*>) = subscribe(data.event, data.handler as (Any?) -> Unit)

    @Suppress("UNCHECKED_CAST")
    fun unregister(data: EventData<*>) = unsubscribe(data.event, data.handler as (Any?) -> Unit)

    /** One task runs the event's handlers, so that an event that a handler dispatches comes after all of them. */
    fun dispatch(event: AdEvent, data: Any?) {
        // This is a snapshot, so a handler subscribed after this call misses this dispatch. An
        // event with no handlers launches nothing.
        val subscribed = handlers[event]?.toList() ?: return
        // A handler's exception is reported, and the handlers after it still run.
        scope.launch(inOrder) { subscribed.forEach { handler -> runSafely { handler(data) } } }
    }

    fun clear() {
        handlers.clear()
    }
}
