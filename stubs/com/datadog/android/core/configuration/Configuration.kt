// Stand-in for the Datadog Android SDK (not served by the registry): the core configuration, of
// which only the environment is read (for the log line of the Datadog stand-in).
package com.datadog.android.core.configuration

import com.datadog.android.DatadogSite

class Configuration private constructor(val env: String) {

    class Builder(
        @Suppress("UNUSED_PARAMETER") clientToken: String,
        private val env: String,
        @Suppress("UNUSED_PARAMETER") variant: String,
        @Suppress("UNUSED_PARAMETER") service: String?
    ) {
        fun useSite(@Suppress("UNUSED_PARAMETER") site: DatadogSite) = this
        fun setCrashReportsEnabled(@Suppress("UNUSED_PARAMETER") crashReportsEnabled: Boolean) = this
        fun build() = Configuration(env)
    }
}
