// Stand-in for the Datadog Android SDK (not served by the registry): the trace header kinds named.
package com.datadog.android.trace

enum class TracingHeaderType { TRACECONTEXT }
