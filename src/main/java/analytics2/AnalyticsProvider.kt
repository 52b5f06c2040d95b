/*
 * Lazily creates one process-wide FirebaseAnalytics from the default app's application context and
 * exposes it as a Firebase extension property.
 */
package analytics2

import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.app

@Volatile
private var instance: FirebaseAnalytics? = null

private val lock = Any()

val Firebase.analytics: FirebaseAnalytics
    get() {
        // Double-checked locking: the outer check skips the lock once the instance is set, and the
        // inner check stops two racing threads from both creating it.
        if (instance == null) {
            synchronized(lock) {
                if (instance == null) {
                    instance = FirebaseAnalytics.getInstance(
                        Firebase.app.applicationContext
                    )
                }
            }
        }
        return instance!!
    }
