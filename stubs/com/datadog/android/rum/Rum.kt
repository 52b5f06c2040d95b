// Stand-in for the Datadog Android SDK's RUM (not served by the registry): enabling it does
// nothing, so no view, action or session is recorded.
package com.datadog.android.rum

import com.datadog.android.rum.tracking.ActivityViewTrackingStrategy

object Rum {
    @JvmStatic
    fun enable(@Suppress("UNUSED_PARAMETER") rumConfiguration: RumConfiguration) = Unit
}

class RumConfiguration private constructor() {

    class Builder(@Suppress("UNUSED_PARAMETER") applicationId: String) {
        fun setSessionSampleRate(@Suppress("UNUSED_PARAMETER") sampleRate: Float) = this
        fun trackUserInteractions() = this
        fun trackBackgroundEvents(@Suppress("UNUSED_PARAMETER") enabled: Boolean) = this
        fun useViewTrackingStrategy(@Suppress("UNUSED_PARAMETER") strategy: ActivityViewTrackingStrategy) = this
        fun trackFrustrations(@Suppress("UNUSED_PARAMETER") enabled: Boolean) = this
        fun trackLongTasks(@Suppress("UNUSED_PARAMETER") longTaskThresholdMs: Long) = this
        fun trackNonFatalAnrs(@Suppress("UNUSED_PARAMETER") enabled: Boolean) = this
        fun build() = RumConfiguration()
    }
}
