/*
 * Tests the forgotten-email screen against a local ApiServer. ask builds the screen, writes a
 * phone number into its field and taps the button; a known number must close the screen with a
 * toast and leave an SMS carrying the account's email in the server's outbox, while empty or
 * unreadable input must show the invalid-phone error and send nothing.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.login.forgottenemail

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormPhone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import testing.shownError
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class ForgottenEmailTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val phone = "+33612345678"
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", phone)

    @After
    fun stopServer() = server.stop()

    private fun ask(phoneNumber: String): ForgottenEmailActivity {
        val activity = Robolectric.buildActivity(ForgottenEmailActivity::class.java).setup().get()
        // The text goes into the phone component's inner editText, where the screen reads it on
        // the click.
        activity.findViewById<BelsavelFormPhone>(R.id.phone_number_input).editText.setText(phoneNumber)
        activity.findViewById<View>(R.id.button).performClick()
        return activity
    }

    @Test
    fun aPhoneNumberGetsTheAccountsEmailBySmsAndTheScreenCloses() {
        val activity = ask(phone)
        waitUntil { activity.isFinishing }
        assertEquals(app.getString(R.string.forgotten_email_sms_sent), ShadowToast.getTextOfLatestToast())
        // lastMessage gives the newest forgotten_email message to that phone, or null; !! fails
        // the test if none was sent.
        assertEquals(account.email, server.lastMessage(phone, "forgotten_email")!!.values["email"])
    }

    @Test
    fun anEmptyOrUnreadablePhoneNumberIsReportedAndNothingIsSent() {
        for (typed in listOf("", "not a number")) {
            val activity = ask(typed)
            // Idling the main looper once lets the error dialog show before it is read.
            ShadowLooper.idleMainLooper()
            assertEquals(app.getString(R.string.common_phone_invalide), shownError(activity))
            assertFalse(activity.isFinishing)
        }
        // Checked once after both inputs, so a message sent by either attempt fails the test.
        assertTrue(server.outbox.none { it.kind == "forgotten_email" })
    }
}
