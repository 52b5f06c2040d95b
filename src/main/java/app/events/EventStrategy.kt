/*
 * Contract for an event pipeline: enqueue events with optional raw bytes, acknowledge or retry
 * batches by id, flush, and chain a fallback strategy.
 */
package app.events

import app.events.model.AnalyticsEvent
import app.events.model.EventType

interface EventStrategy {
    fun enqueue(event: AnalyticsEvent, data: ByteArray?, eventType: EventType): Boolean
    fun ackBatch(batchId: String)
    fun flush()
    fun retryBatch(batchId: String)
    fun getConfig(): Config?
    fun setFallback(targetStrategy: EventStrategy)

    class Config

    interface Listener
}
