package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import server.ApiServer
import testing.startAppStartup
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start command (README): starts the API server stand-in, launches the app's launcher activity
 * under Robolectric as the host does, prints the texts and view ids that the screen shows and saves
 * a PNG of it in target/start.png. Run through JUnit's API by main, not by surefire.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartLauncher {

    @Test
    fun launch() {
        val server = ApiServer().start()
        val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
        SettingsStore(app).setServerUrls("local", server.url)
        // The host's part: the provider that runs at the app's start (androidx.startup's), then the
        // launcher intent that the manifest declares, started as an activity.
        startAppStartup()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        val root = activity.window.decorView
        println("${launcher.name} shows:")
        printViews(root, "  ")
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved target/start.png")
        server.stop()
    }

    private fun printViews(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID && view.id ushr 24 != 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }
        if (id != null || text != null) {
            println("$indent${view.javaClass.simpleName}" + (id?.let { " #$it" } ?: "") +
                (text?.let { " \"$it\"" } ?: "") + if (!view.isEnabled) " (disabled)" else "")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
    }
}

fun main() {
    val result = JUnitCore.runClasses(StartLauncher::class.java)
    result.failures.forEach { println(it.trace) }
    kotlin.system.exitProcess(if (result.wasSuccessful()) 0 else 1)
}
