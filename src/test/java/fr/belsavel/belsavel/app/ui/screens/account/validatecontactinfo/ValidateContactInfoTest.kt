/*
 * Robolectric tests that drive the contact-check screen against a local ApiServer, whose URL is
 * written into SettingsStore before any screen is built. Each test signs in first. It may then
 * change the e-mail or phone in the profile editor so that the server logs a verification message.
 * The code is read back from that server-side log, typed into the screen, and checked twice: on
 * the screen (toast, hidden code section, result code) and in the account JSON the server holds.
 * JUnit builds a new instance for each test, so every test gets its own server and account, and
 * the server is stopped after it.
 */
package fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.contactvalidation.TokenProviderView
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.account.editprofile.EditProfileActivity
import fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validatecontactinfo.ValidateContactInfoActivity
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import testing.shownError
import testing.signInToHome
import testing.waitUntil

/**
 * The user's contact checks: a changed e-mail address or phone number verified with the code the
 * server sent to it, the sign-in providers linked.
 */
@RunWith(RobolectricTestRunner::class)
class ValidateContactInfoTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    /**
     * The URL is stored while the test instance is built, so every activity built later talks to
     * this server.
     */
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    /**
     * The password given here must match the "secret-pw" passed to every sign-in below.
     */
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")

    @After
    fun stopServer() = server.stop()

    /** Signs in; the screen as the user's own profile opens it. */
    private fun open(): Activity {
        signInToHome(server, account, "secret-pw")
        // The screen is built only after sign-in, so it starts with a signed-in session.
        return Robolectric.buildActivity(ValidateContactInfoActivity::class.java).setup().get()
    }

    /**
     * Changes the contact [fieldId] to [value] in the profile editor (the server sends its code
     * there), then opens the screen; returns it once it asks for the code that [titleId] names.
     */
    private fun changeAndOpen(fieldId: Int, value: String, titleId: Int): Activity {
        signInToHome(server, account, "secret-pw")
        val editor = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        // Waiting for the loaded first name means the edit is made on top of the loaded profile,
        // not before the profile arrives.
        waitUntil { editor.findViewById<EditText>(R.id.profile_edit_first_name).text.toString() == "Ann" }
        editor.findViewById<EditText>(fieldId).setText(value)
        editor.findViewById<View>(R.id.profile_edit_save_button).performClick()
        // The editor finishing marks a completed save, so the server now holds the new value and
        // has logged its code message.
        waitUntil { editor.isFinishing }
        val screen = Robolectric.buildActivity(ValidateContactInfoActivity::class.java).setup().get()
        // The code section turns visible once the screen has read a profile with an unverified
        // field; the title then says whether a mail or a text code is wanted.
        waitUntil { screen.findViewById<View>(R.id.code_layout).visibility == View.VISIBLE }
        assertEquals(app.getString(titleId), screen.findViewById<TextView>(R.id.code_title).text.toString())
        return screen
    }

    /**
     * Nothing is awaited here; each caller waits for the outcome it expects.
     */
    private fun submit(screen: Activity, code: String) {
        screen.findViewById<EditText>(R.id.code_edit).setText(code)
        screen.findViewById<View>(R.id.validate_button).performClick()
    }

    @Test
    fun theCodeMailedToAChangedAddressVerifiesIt() {
        val screen = changeAndOpen(R.id.profile_edit_email, "anna@example.com", R.string.validate_contact_info_code_email)
        // Before the code is sent, the server still holds the changed address as unverified.
        assertFalse(account.me.getBoolean("email_verified"))
        // The message is looked up by recipient and type; the !! and getValue fail the test if no
        // message or no "code" value was logged.
        submit(screen, server.lastMessage("anna@example.com", "email_verification")!!.values.getValue("code"))
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.validate_contact_info_verified_toast) }
        assertTrue(account.me.getBoolean("email_verified"))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The profile is read again: the address shows verified and no code is asked any more.
        waitUntil { screen.findViewById<View>(R.id.code_layout).visibility == View.GONE }
        assertEquals(app.getString(R.string.validate_contact_info_email, "anna@example.com", app.getString(R.string.validate_contact_info_verified)),
            screen.findViewById<TextView>(R.id.email_text).text.toString())
    }

    @Test
    fun aWrongCodeForAChangedNumberIsRefusedAndTheTextedOneVerifiesIt() {
        // The number is typed with spaces, but the message below is found under "+33698765432", so
        // the saved number has no spaces.
        val screen = changeAndOpen(R.id.profile_edit_phone, "+33 6 98 76 54 32", R.string.validate_contact_info_code_phone) as FragmentActivity
        val code = server.lastMessage("+33698765432", "phone_verification")!!.values.getValue("code")
        // The wrong code can never match by chance: "000000" is used unless the real code is
        // "000000", in which case "111111" is used.
        submit(screen, "000000".takeIf { it != code } ?: "111111")
        assertEquals(app.getString(R.string.str_add_pin_error_message), shownError(screen))
        assertFalse(account.me.getBoolean("phone_verified"))

        // The same screen accepts a second try after a refusal.
        submit(screen, code)
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.validate_contact_info_verified_toast) }
        assertTrue(account.me.getBoolean("phone_verified"))
    }

    @Test
    fun aLinkedProviderIsUnlinked() {
        // The link is set up on the server twice: in its providers map and in the profile's
        // token_providers_connected list.
        account.providers["grandlyon"] = account.email
        account.me.put("token_providers_connected", JSONArray().put("grandlyon"))
        val screen = open()
        val providers = screen.findViewById<ViewGroup>(R.id.token_providers_layout)
        // Google is offered on every device; the partner the user linked shows as linked.
        waitUntil { providers.childCount == 2 }
        // single() fails the test unless exactly one row is labelled as connected.
        val linked = (0 until providers.childCount).map { providers.getChildAt(it) as TokenProviderView }
            .single { it.binding.label.text == app.getString(R.string.validate_contact_info_provider_connected) }
        linked.performClick()
        // Unlinking removes the partner's row, so only the row that is always offered remains.
        waitUntil { providers.childCount == 1 }
        assertTrue(account.providers.isEmpty())
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
