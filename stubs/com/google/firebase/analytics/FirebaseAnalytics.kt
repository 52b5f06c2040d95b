// Stand-in for Firebase Analytics, which no registry here serves: events, the user id and user
// properties go to the system log instead of an analytics service.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        Log.i(TAG, "event $name $params")
    }

    fun setUserId(id: String?) {
        Log.i(TAG, "user $id")
    }

    fun setUserProperty(name: String, value: String?) {
        Log.i(TAG, "$name = $value")
    }

    object Param {
        const val SCREEN_NAME = "screen_name"
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        internal val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(@Suppress("UNUSED_PARAMETER") context: Context) = instance
    }
}

class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String) = bundle.putString(key, value)
}

inline fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) =
    logEvent(name, ParametersBuilder().apply(block).bundle)

/** The Kotlin entry point of the real library (com.google.firebase.analytics.analytics). */
val com.google.firebase.Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance
