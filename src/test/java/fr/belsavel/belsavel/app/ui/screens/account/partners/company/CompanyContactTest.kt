/*
 * Tests cover two contact forms against a local server. The first asks a company to join and is
 * reached from the add-company screen. The second writes to the manager of the user's partner
 * company and is opened with a partner id. Each test submits something invalid first, reads the
 * refusal from the shown AlertDialog and checks nothing was sent. It then submits a valid form and
 * checks the request the server recorded, including the signed-in user's id.
 */
package fr.belsavel.belsavel.app.ui.screens.account.partners.company

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.addcompany.AddCompanyActivity
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompany.ContactCompanyActivity
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompanymanager.ContactCompanyManagerActivity
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import testing.shownDialog
import testing.signInToHome
import testing.type
import testing.waitUntil

/** The forms to a company: asking one to join, writing to the manager of the user's company. */
@RunWith(RobolectricTestRunner::class)
class CompanyContactTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    /**
     * The server URL is stored before any screen is built, so the forms send their requests to
     * this server.
     */
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")

    @After
    fun stopServer() = server.stop()

    /** The dialog the screen's fragment shows (an error, or the confirmation). */
    private fun dialog(screen: FragmentActivity) = shownDialog(screen) as AlertDialog

    /**
     * The message is read from the platform's message view. The `!!` fails the test if the dialog
     * has no such view.
     */
    private fun message(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun aCompanyIsAskedToJoinAndAnInvalidAddressIsRefused() {
        // Signing in first gives the form a user, whose id the recorded request must carry.
        signInToHome(server, account, "secret-pw")
        // The form opens from the add-company screen, for a company that is not a partner yet.
        val add = Robolectric.buildActivity(AddCompanyActivity::class.java).setup().get()
        add.findViewById<View>(R.id.contact_company_button_add_company).performClick()
        // The form is built from the intent the add-company screen started, so it gets whatever
        // extras that screen passes.
        val screen = Robolectric.buildActivity(ContactCompanyActivity::class.java, shadowOf(add).nextStartedActivity).setup().get()

        type(screen, R.id.company_name_field_contact_company, "Norvane Logistics")
        type(screen, R.id.contact_name_field_contact_company, "Jo Martel")
        // An address without "@" is refused before anything is sent.
        type(screen, R.id.email_field_contact_company, "hank-at-globex")
        type(screen, R.id.message_field_contact_company, "Please join.")
        screen.findViewById<View>(R.id.submit_button_contact_company).performClick()
        val error = dialog(screen)
        assertEquals(app.getString(R.string.contact_company_not_valid), message(error))
        // The error is dismissed before the second submit, so the next dialog read is the
        // confirmation.
        error.dismiss()
        // The refused form sent no request to the server.
        assertTrue(server.community.companyRequests.isEmpty())

        type(screen, R.id.email_field_contact_company, "hank@globex.example")
        screen.findViewById<View>(R.id.submit_button_contact_company).performClick()
        // The request is sent asynchronously. The confirmation dialog is only looked up after the
        // server has recorded it.
        waitUntil { server.community.companyRequests.isNotEmpty() }
        val confirmation = dialog(screen)
        assertEquals(app.getString(R.string.contact_company_confirmation), message(confirmation))
        // The screen only finishes after the confirmation's positive button is pressed.
        confirmation.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { screen.isFinishing }
        // This is the result code the form returns to its caller when it finishes.
        assertEquals(4598, shadowOf(screen).resultCode)

        // single() also proves the refused attempt added no second request.
        val sent = server.community.companyRequests.single()
        assertEquals("Norvane Logistics", sent.getString("company_name"))
        assertEquals("hank@globex.example", sent.getString("email"))
        assertEquals(account.id, sent.getString("user_uuid"))
    }

    @Test
    fun theManagerGetsTheMessageAndAnEmptyMessageIsRefused() {
        // A partner with a validated membership makes Acme the user's company, whose manager gets
        // the message.
        val acme = server.community.addPartner("Acme")
        server.community.addMember(account, acme, emptyMap(), "validated")
        signInToHome(server, account, "secret-pw")
        // The manager form is told which partner to write to through "extra_partner_id".
        val intent = Intent(app, ContactCompanyManagerActivity::class.java).putExtra("extra_partner_id", acme.json.getString("partner_uuid"))
        val screen = Robolectric.buildActivity(ContactCompanyManagerActivity::class.java, intent).setup().get()
        // The e-mail field is filled with the user's address.
        val email = screen.findViewById<BelsavelFormTextField>(R.id.email_field_contact_company_manager)
        // The e-mail field is filled asynchronously after the screen starts, so the test waits for
        // it.
        waitUntil { email.text == "ann@example.com" }

        // Submitting with no message is refused with the missing-fields message.
        screen.findViewById<View>(R.id.submit_button_contact_company_manager).performClick()
        assertEquals(app.getString(R.string.contact_company_missing_fields), message(dialog(screen)))
        // The same shown dialog is looked up again to dismiss it before the next submit.
        dialog(screen).dismiss()

        type(screen, R.id.message_field_contact_company_manager, "Is there parking on site?")
        screen.findViewById<View>(R.id.submit_button_contact_company_manager).performClick()
        waitUntil { screen.isFinishing }
        // Success is reported by a toast, not a dialog, and the screen finishes.
        assertEquals(app.getString(R.string.contact_company_manager_success), ShadowToast.getTextOfLatestToast())
        // The message is recorded on the partner itself, and single() shows only the valid submit
        // reached it.
        val sent = acme.managerMessages.single()
        assertEquals("Is there parking on site?", sent.getString("message"))
        assertEquals("ann@example.com", sent.getString("email"))
        assertEquals(account.id, sent.getString("user_uuid"))
    }
}
