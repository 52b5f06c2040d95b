/*
 * Implements EventStrategy with empty bodies, accepting every call without storing, sending or
 * forwarding anything.
 */
package app.events

import app.events.model.AnalyticsEvent
import app.events.model.EventType

/** Strategy that does nothing. */
class NoOpEventStrategy : EventStrategy {
    /**
     * Returns false for every event regardless of data or type; a fallback passed to setFallback
     * is also ignored.
     */
    override fun enqueue(event: AnalyticsEvent, data: ByteArray?, eventType: EventType): Boolean {
        return false
    }

    override fun ackBatch(batchId: String) = Unit

    override fun flush() = Unit

    override fun retryBatch(batchId: String) = Unit

    override fun getConfig(): EventStrategy.Config? = null

    override fun setFallback(targetStrategy: EventStrategy) = Unit
}
