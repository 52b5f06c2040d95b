package testing

import android.app.Activity
import android.content.Intent
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Runs the main looper until [condition] holds, while the app's calls run on IO threads. */
fun waitUntil(condition: () -> Boolean) {
    repeat(400) {
        ShadowLooper.idleMainLooper()
        if (condition()) return
        Thread.sleep(25)
    }
    throw AssertionError("timed out")
}

/** The intent of the activity that [activity] starts next. */
fun nextStarted(activity: Activity): Intent {
    var next: Intent? = null
    waitUntil { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
    return next!!
}

/** Types [text] into the form field [fieldId] of [activity]. */
fun type(activity: Activity, fieldId: Int, text: String) =
    activity.findViewById<BelsavelFormTextField>(fieldId).editText.setText(text)
