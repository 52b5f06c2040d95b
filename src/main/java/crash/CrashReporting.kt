package crash

import android.app.Application
import com.google.firebase.FirebaseApp

/**
 * Sets up crash reporting for the main process: the Firebase app that Crashlytics reports through.
 */
object CrashReporting {
    fun init(application: Application) {
        FirebaseApp.initializeApp(application)
    }
}
