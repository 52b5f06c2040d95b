// Stand-in for the Datadog Android SDK's OkHttp integration, which no registry here serves: the
// interceptor and the event listener let every call through unchanged and record nothing.
package com.datadog.android.okhttp

import com.datadog.android.core.sampling.RateBasedSampler
import com.datadog.android.trace.TracingHeaderType
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.Response

class DatadogInterceptor private constructor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())

    class Builder(@Suppress("UNUSED_PARAMETER") tracedHosts: Map<String, Set<TracingHeaderType>>) {
        fun setTraceSampler(@Suppress("UNUSED_PARAMETER") sampler: RateBasedSampler) = this
        fun setTraceContextInjection(@Suppress("UNUSED_PARAMETER") injection: TraceContextInjection) = this
        fun build() = DatadogInterceptor()
    }
}

class DatadogEventListener {
    class Factory : EventListener.Factory {
        override fun create(call: Call) = EventListener.NONE
    }
}

enum class TraceContextInjection { Sampled }
