// Stand-in for the Datadog Android SDK (not served by the registry): initialisation and the user
// identity go to the system log; nothing is collected or uploaded.
package com.datadog.android

import android.content.Context
import android.util.Log
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.privacy.TrackingConsent

object Datadog {
    private const val TAG = "Datadog"

    @JvmStatic
    fun initialize(context: Context, configuration: Configuration, trackingConsent: TrackingConsent) {
        Log.i(TAG, "initialized for ${configuration.env} (${context.packageName}), consent $trackingConsent")
    }

    @JvmStatic
    fun setUserInfo(id: String?) {
        Log.i(TAG, "user $id")
    }
}

enum class DatadogSite { EU1 }
