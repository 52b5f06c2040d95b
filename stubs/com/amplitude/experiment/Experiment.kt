// Stand-in for the Amplitude Experiment SDK (not served by the registry): the client fetches
// nothing and answers with no variants, so every A/B test falls back to its default.
package com.amplitude.experiment

import android.app.Application
import android.util.Log
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

object Experiment {
    @JvmStatic
    fun initializeWithAmplitudeAnalytics(
        @Suppress("UNUSED_PARAMETER") application: Application,
        @Suppress("UNUSED_PARAMETER") apiKey: String,
        config: ExperimentConfig
    ): ExperimentClient = object : ExperimentClient {
        override fun fetch(user: ExperimentUser?): Future<ExperimentClient> {
            if (config.debug) Log.d("Experiment", "fetch for ${user?.userProperties}")
            // The future is already complete, so a caller's get() returns at once with this
            // client, whereas the SDK's fetch completes only after its network request for
            // variants ends.
            return CompletableFuture.completedFuture(this)
        }

        override fun all(): Map<String, Variant> = emptyMap()
    }
}

interface ExperimentClient {
    fun fetch(user: ExperimentUser?): Future<ExperimentClient>
    fun all(): Map<String, Variant>
}

class ExperimentConfig private constructor(val debug: Boolean) {
    class Builder {
        private var debug = false
        fun debug(debug: Boolean) = apply { this.debug = debug }
        fun build() = ExperimentConfig(debug)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class ExperimentUser private constructor(val userProperties: Map<String, Any?>?) {
    class Builder {
        private var userProperties: Map<String, Any?>? = null
        fun userProperties(userProperties: Map<String, Any?>?) = apply { this.userProperties = userProperties }
        fun build() = ExperimentUser(userProperties)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class Variant(@JvmField val value: String? = null)
