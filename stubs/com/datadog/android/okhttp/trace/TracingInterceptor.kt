// Stand-in for the Datadog Android SDK's OkHttp tracing interceptor, which no registry here serves:
// it lets every call through unchanged and records no trace.
package com.datadog.android.okhttp.trace

import com.datadog.android.core.sampling.RateBasedSampler
import com.datadog.android.okhttp.TraceContextInjection
import com.datadog.android.trace.TracingHeaderType
import okhttp3.Interceptor
import okhttp3.Response

class TracingInterceptor private constructor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())

    class Builder(@Suppress("UNUSED_PARAMETER") tracedHosts: Map<String, Set<TracingHeaderType>>) {
        fun setTraceSampler(@Suppress("UNUSED_PARAMETER") sampler: RateBasedSampler) = this
        fun setTraceContextInjection(@Suppress("UNUSED_PARAMETER") injection: TraceContextInjection) = this
        fun build() = TracingInterceptor()
    }
}
