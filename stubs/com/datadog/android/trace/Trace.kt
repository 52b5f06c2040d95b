// Stand-in for the Datadog Android SDK's tracing (not served by the registry): enabling it does
// nothing, and its OpenTracing tracer is OpenTracing's no-op tracer, so no span is recorded.
package com.datadog.android.trace

import io.opentracing.Tracer
import io.opentracing.noop.NoopTracerFactory

object Trace {
    @JvmStatic
    fun enable(@Suppress("UNUSED_PARAMETER") traceConfiguration: TraceConfiguration) = Unit
}

class TraceConfiguration private constructor() {
    class Builder {
        fun build() = TraceConfiguration()
    }
}

class AndroidTracer private constructor() {
    class Builder {
        fun setService(@Suppress("UNUSED_PARAMETER") service: String) = this
        fun build(): Tracer = NoopTracerFactory.create()
    }
}
