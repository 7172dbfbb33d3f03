/*
 * One shared event queue and a default sink that wraps it. Field order matters because the sink
 * reads the queue during static initialization.
 */
package io.adn.sdk.internal;

public abstract class DefaultInstances {
    public static final EventJsonQueue emptyValue = new EventJsonQueue();
    public static final QueueEventSink defaultValue = new QueueEventSink(emptyValue);
}
