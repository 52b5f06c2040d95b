/*
 * Tests the password reset flow against a local ApiServer. The forgotten-password screen is given
 * the account's email, the server's outbox yields the reset link's r and u values, and
 * ResetPasswordActivity built with those extras sets a new password that the test reads back from
 * the server's account. A second test passes a wrong r and checks the screen stays open and the
 * password is unchanged; submit writes a form field and clicks its button.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.login.resetpassword

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.onboarding.login.forgottenpassword.ForgottenPasswordActivity
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.ApiServer
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class PasswordResetTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    /**
     * The starting password is fixed here so each test can check whether the reset replaced it.
     */
    private val account = server.addAccount("ann@example.com", "old-password", "Ann", "Lee", "+33612345678")

    @After
    fun stopServer() = server.stop()

    private fun submit(activity: Activity, fieldId: Int, buttonId: Int, text: String) {
        activity.findViewById<BelsavelFormTextField>(fieldId).editText.setText(text)
        activity.findViewById<View>(buttonId).performClick()
    }

    @Test
    fun forgottenPasswordMailsACodeThatResetsThePassword() {
        val forgotten = Robolectric.buildActivity(ForgottenPasswordActivity::class.java).setup().get()
        submit(forgotten, R.id.text_field, R.id.button, account.email)
        // The screen closes once the request is done; only then is the mail read from the outbox.
        waitUntil { forgotten.isFinishing }
        val link = server.lastMessage(account.email, "password_reset")!!.values

        // The reset link's r and u reach the view model as its assisted arguments.
        val intent = Intent(app, ResetPasswordActivity::class.java).putExtra("r", link["r"]).putExtra("u", link["u"])
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java, intent).setup().get()
        submit(reset, R.id.form_field_scroll_form_button, R.id.submit_button, "new-password-1")
        // The screen finishing is not enough on its own; the password stored on the server
        // confirms the reset took effect.
        waitUntil { reset.isFinishing }
        assertEquals("new-password-1", server.accountByEmail(account.email)!!.password)
    }

    @Test
    fun aWrongResetCodeLeavesThePassword() {
        // u is the account's real id, so the request can fail only on r.
        val intent = Intent(app, ResetPasswordActivity::class.java).putExtra("r", "000000").putExtra("u", account.id)
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java, intent).setup().get()
        submit(reset, R.id.form_field_scroll_form_button, R.id.submit_button, "new-password-1")
        // About a second of idling and sleep gives the refused request time to return before
        // checking the screen is still open.
        repeat(40) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }
        assertTrue(!reset.isFinishing)
        assertEquals("old-password", server.accountByEmail(account.email)!!.password)
    }
}
