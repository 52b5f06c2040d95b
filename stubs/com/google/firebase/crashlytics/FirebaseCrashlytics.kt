// Stand-in for Firebase Crashlytics, which no registry here serves: reports go to the system log
// instead of a crash-reporting service.
package com.google.firebase.crashlytics

import android.util.Log
import com.google.firebase.Firebase

class FirebaseCrashlytics private constructor() {

    fun recordException(throwable: Throwable) {
        Log.w(TAG, "recorded exception", throwable)
    }

    fun setCustomKey(key: String, value: Any) {
        Log.i(TAG, "$key = $value")
    }

    fun setUserId(id: String) {
        Log.i(TAG, "user $id")
    }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance() = instance
    }
}

val Firebase.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()
