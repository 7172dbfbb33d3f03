package io.adn.sdk.internal

// Runs flushEvents once for every element received on the queue's flush channel.
internal class ChannelCollectLambda(val source: EventQueue<*>) {
    /**
     * The loop ends only when the channel is closed. An exception from flushEvents also ends it.
     */
    suspend operator fun invoke() {
        val cc = source.flushChannel.iterator()
        // The received element is thrown away. Only the fact that one arrived triggers a flush.
        while (cc.hasNext()) { cc.next(); source.flushEvents() }
    }
}
