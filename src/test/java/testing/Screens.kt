package testing

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.squareup.picasso.PicassoProvider
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.onboarding.login.login.LoginActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall.SecurityWallActivity
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.ApiServer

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

/**
 * Logs [account] in through the log-in screen (opened by [login], as the start screen opens it)
 * and the security wall, with the code the server sent to its phone; returns the wall once it has
 * started Home.
 */
fun signIn(server: ApiServer, account: ApiServer.Account, password: String, login: Intent? = null): Activity {
    val login = Robolectric.buildActivity(LoginActivity::class.java, login).setup().get()
    type(login, R.id.username_field, account.email)
    type(login, R.id.password_field, password)
    login.findViewById<View>(R.id.confirm_button).performClick()
    val wall = Robolectric.buildActivity(SecurityWallActivity::class.java, nextStarted(login)).setup().get()
    // The wall asks the server to send the code when it opens, on an IO thread.
    var code: String? = null
    waitUntil { server.lastMessage(account.me.getString("phone"), "security_wall")?.also { code = it.values.getValue("code") } != null }
    type(wall, R.id.form_field_scroll_form_button, code!!)
    wall.findViewById<View>(R.id.submit_button).performClick()
    nextStarted(wall)
    return wall
}

/**
 * Android creates the image loader's provider (declared in the manifest) as the app starts;
 * Robolectric registers it without creating it, so the test does the host's part.
 */
fun startPicasso() {
    Robolectric.setupContentProvider(PicassoProvider::class.java, "fr.belsavel.belsavel.com.squareup.picasso")
}

/** The dialog that the screen fragment of [activity] shows (under the tag "dialog"), once it is up. */
fun shownDialog(activity: FragmentActivity): Dialog {
    var dialog: Dialog? = null
    waitUntil {
        val screen = activity.supportFragmentManager.findFragmentById(R.id.content) ?: activity.supportFragmentManager.fragments.firstOrNull()
        (screen?.childFragmentManager?.findFragmentByTag("dialog") as DialogFragment?)?.dialog?.also { dialog = it } != null
    }
    return dialog!!
}

/** The message of the dialog (an error) that the screen of [activity] shows. */
fun shownError(activity: FragmentActivity): String = shownDialog(activity).findViewById<TextView>(android.R.id.message).text.toString()

/** Taps the button [buttonId] of [screen]; returns the message of the dialog (an error) that then shows. */
fun tapAndReadError(screen: Activity, buttonId: Int): String {
    ShadowDialog.reset()
    screen.findViewById<View>(buttonId).performClick()
    waitUntil { ShadowDialog.getLatestDialog() != null }
    return ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
}
