/*
 * Tests email-and-password login against a local ApiServer. logIn builds LoginActivity, types the
 * credentials and taps confirm; the right password leads to the security wall, whose SMS code the
 * test reads from the server's outbox and types back to reach Home with a stored session. The
 * other tests cover a wrong password, a suspended or blocked account, a code refused on screen
 * before any request, and resending the code from the menu. The account's flags are changed on the
 * server between attempts, so their order inside a test matters.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.login.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.home.HomeActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall.SecurityWallActivity
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.ApiServer
import testing.shownError
import testing.nextStarted
import testing.type
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    /**
     * The server starts and the settings point at it while the test is constructed, so every
     * request of the test reaches it; stopServer closes it afterwards.
     */
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val phone = "+33612345678"
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", phone)

    @After
    fun stopServer() = server.stop()

    private fun logIn(password: String): Activity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        type(login, R.id.username_field, account.email)
        type(login, R.id.password_field, password)
        login.findViewById<View>(R.id.confirm_button).performClick()
        return login
    }

    @Test
    fun logInPassesTheSecurityWallAndOpensHomeWithTheSessionStored() {
        // The wall is built from the very intent the login screen started, so it receives whatever
        // extras login put there.
        val wallIntent = nextStarted(logIn("secret-pw"))
        assertEquals(SecurityWallActivity::class.java.name, wallIntent.component!!.className)

        val wall = Robolectric.buildActivity(SecurityWallActivity::class.java, wallIntent).setup().get()
        // The wall asks for its code when it opens; waiting for the message keeps the test from
        // reading a code that is not sent yet.
        waitUntil { server.lastMessage(phone, "security_wall") != null }
        val code = server.lastMessage(phone, "security_wall")!!.values.getValue("code")
        type(wall, R.id.form_field_scroll_form_button, code)
        wall.findViewById<View>(R.id.submit_button).performClick()

        assertEquals(HomeActivity::class.java.name, nextStarted(wall).component!!.className)
        // A new SessionStore over the app context reads what the login stored.
        val session = SessionStore(app)
        assertEquals(account.id, session.userId)
        assertTrue(session.isLoggedIn())
    }

    @Test
    fun aWrongPasswordOpensNoSecurityWall() {
        val login = logIn("wrong")
        // 40 rounds of idling plus 25 ms sleep, about a second, give the refused login time to
        // come back before checking that nothing started.
        repeat(40) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }
        assertNull(shadowOf(login).nextStartedActivity)
        // Exactly one recorded failure shows the wrong password reached the server once.
        assertEquals(1, server.accountByEmail(account.email)!!.failedLogins)
    }

    /** The text of the error dialog the screen's fragment shows (BaseFragment's AlertDialogFragment). */

    @Test
    fun aSuspendedAccountOrTooManyFailedLoginsShowTheDefaultErrorAndNoWall() {
        // Both refusals share one test on the same account, so suspended must be cleared before
        // the failed-login case or it would decide that attempt too.
        account.suspended = true
        val suspended = logIn("secret-pw") as FragmentActivity
        assertEquals(app.getString(R.string.base_error_default), shownError(suspended))
        assertNull(shadowOf(suspended).nextStartedActivity)

        account.suspended = false
        // The counter is set straight to the server's limit, so the next login is refused even
        // with the right password.
        account.failedLogins = ApiServer.MAX_FAILED_LOGINS
        val blocked = logIn("secret-pw") as FragmentActivity
        assertEquals(app.getString(R.string.base_error_default), shownError(blocked))
        assertNull(shadowOf(blocked).nextStartedActivity)
    }

    private fun openWall(): SecurityWallActivity {
        val wall = Robolectric.buildActivity(SecurityWallActivity::class.java, nextStarted(logIn("secret-pw"))).setup().get()
        // Up to 400 rounds of 25 ms, about 10 s, waiting for the wall's first code; returns the
        // wall as soon as it is sent and fails otherwise.
        repeat(400) { if (server.lastMessage(phone, "security_wall") != null) return wall; ShadowLooper.idleMainLooper(); Thread.sleep(25) }
        throw AssertionError("no code sent")
    }

    @Test
    fun aCodeNotOfFourDigitsIsRefusedOnScreenAndNotSent() {
        val wall = openWall()
        // Three digits, one short of the four the test name requires.
        type(wall, R.id.form_field_scroll_form_button, "123")
        wall.findViewById<View>(R.id.submit_button).performClick()
        assertEquals(app.getString(R.string.remove_device_invalid_code), shownError(wall))
        // A code sent to the server would have come back refused, with a second dialog.
        repeat(40) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }
        // The screen's dialogs are child fragments of its first fragment; exactly one means only
        // the on-screen error showed and no refusal came back from the server.
        val dialogs = wall.supportFragmentManager.fragments.first().childFragmentManager.fragments
        assertEquals(1, dialogs.size)
        assertNull(shadowOf(wall).nextStartedActivity)
        assertFalse(SessionStore(app).isLoggedIn())
    }

    @Test
    fun resendFromTheMenuSendsTheCodeAgainAndShowsTheServersMessage() {
        val wall = openWall()
        val code = server.lastMessage(phone, "security_wall")!!.values.getValue("code")
        // clickMenuItem returns whether the activity handled the item, so this also checks the
        // resend entry is in the menu.
        assertTrue(shadowOf(wall).clickMenuItem(R.id.action_resend_verification_code))
        // Two security_wall messages: the one sent when the wall opened and the resent one.
        waitUntil { server.outbox.count { it.to == phone && it.kind == "security_wall" } == 2 }
        // The resent code equals the first, so resending repeats the same code.
        assertEquals(code, server.lastMessage(phone, "security_wall")!!.values.getValue("code"))
        // The snackbar view exists only once the server's answer is shown, hence the wait before
        // reading its text.
        waitUntil { wall.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertTrue(wall.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.startsWith("A new code was sent"))
    }
}
