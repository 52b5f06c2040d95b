// Stand-in for the Amplitude Android analytics SDK (not served by the registry): events, the user
// id and identify operations go to the system log; nothing is sent.
package com.amplitude.android

import android.content.Context
import android.util.Log
import com.amplitude.core.events.Identify

class Amplitude(@Suppress("UNUSED_PARAMETER") configuration: Configuration) {

    fun setUserId(userId: String?): Amplitude = apply {
        Log.i(TAG, "user $userId")
    }

    fun identify(identify: Identify): Amplitude = apply {
        Log.i(TAG, "identify ${identify.properties}")
    }

    fun track(eventType: String, eventProperties: Map<String, Any?>? = null): Amplitude = apply {
        Log.i(TAG, "track $eventType $eventProperties")
    }

    private companion object {
        const val TAG = "Amplitude"
    }
}

class Configuration(
    val apiKey: String,
    val context: Context,
    val autocapture: Set<AutocaptureOption> = emptySet()
)

enum class AutocaptureOption { SESSIONS, APP_LIFECYCLES, DEEP_LINKS, SCREEN_VIEWS }
