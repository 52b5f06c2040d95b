package testing

import android.app.Application
import android.app.Service
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Android's part when the app starts a service: the next service started is looked up among the
 * components that the manifest declares, created and handed its start command (Robolectric only
 * records the start). Returns the running service.
 */
fun runStartedService(): Service {
    val app = ApplicationProvider.getApplicationContext<Application>()
    var intent: android.content.Intent? = null
    waitUntil { shadowOf(app).nextStartedService?.also { intent = it } != null }
    val declared = app.packageManager.resolveService(intent!!, 0) ?: throw AssertionError("${intent!!.component} is not declared")
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(declared.serviceInfo.name) as Class<out Service>
    return Robolectric.buildService(type, intent).create().startCommand(0, 1).get()
}

/**
 * Android creates androidx.startup's provider (declared in the manifest) as the app starts, which
 * runs its initialisers (the process lifecycle's); Robolectric registers it without creating it, so
 * the test does the host's part.
 */
fun startAppStartup() {
    val app = ApplicationProvider.getApplicationContext<Application>()
    Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
}
