package crash

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.crashlytics

/**
 * Entry to crash reporting: hands out the Crashlytics instance of the given Firebase app, on which
 * callers record exceptions and set custom keys.
 */
object CrashReporter {
    fun getInstance(firebase: Firebase): FirebaseCrashlytics = firebase.crashlytics

    fun from(firebase: Firebase): FirebaseCrashlytics = firebase.crashlytics
}
