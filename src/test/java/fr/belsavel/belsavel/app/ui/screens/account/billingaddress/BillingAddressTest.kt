/*
 * Checks the billing address screen against a local server whose account already has an address.
 * openBillingAddress signs in, reads the current user from the local store and opens the screen
 * with it as the "extra_billing_address" extra; the tests then read and type into the three form
 * fields. A valid change is saved on the server and the screen finishes with RESULT_OK, while an
 * empty field or a server in maintenance brings an error dialog and leaves the server's address
 * unchanged.
 */
package fr.belsavel.belsavel.app.ui.screens.account.billingaddress

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ApiServer
import testing.tapAndReadError
import testing.signIn
import testing.type
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class BillingAddressTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    /**
     * This address is what the screen should show when it opens, and what the failing-save test
     * expects the server to still hold afterwards.
     */
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678").apply {
        billingAddress = JSONObject().put("street", "1 rue de Rivoli").put("postal_code", "75001").put("city", "Paris")
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Opens the billing address screen as the wallet top-up screen does: with the address the
     * app reads from the server (GET /users/me/billing-address/).
     */
    private fun openBillingAddress(): Activity {
        val wall = signIn(server, account, "secret-pw") as BaseActivity
        // getOrThrow fails the test at once if the current user cannot be read from the local
        // store.
        val stored = runBlocking { wall.localStore.getCurrentUser() }.getOrThrow()
        val intent = Intent(app, BillingAddressActivity::class.java).putExtra("extra_billing_address", stored)
        // setup takes the activity through create, start and resume, so its fields are filled when
        // it returns.
        return Robolectric.buildActivity(BillingAddressActivity::class.java, intent).setup().get()
    }

    private fun field(screen: Activity, id: Int) = screen.findViewById<BelsavelFormTextField>(id).text

    @Test
    fun theStoredAddressIsShownAndAChangedOneIsSaved() {
        val screen = openBillingAddress()
        // The form's fields map to street, city and postal code in the order firstField,
        // secondField, thirdField.
        assertEquals("1 rue de Rivoli", field(screen, R.id.firstField))
        assertEquals("Paris", field(screen, R.id.secondField))
        assertEquals("75001", field(screen, R.id.thirdField))

        type(screen, R.id.firstField, "8 quai de la Fosse")
        type(screen, R.id.secondField, "Nantes")
        type(screen, R.id.thirdField, "44000")
        screen.findViewById<View>(R.id.confirmButton).performClick()
        // Finishing marks the end of the save; the result code and the server's stored address are
        // only checked after it.
        waitUntil { screen.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val saved = account.billingAddress!!
        assertEquals("8 quai de la Fosse", saved.getString("street"))
        assertEquals("44000", saved.getString("postal_code"))
        assertEquals("Nantes", saved.getString("city"))
    }

    /** Taps save and returns the message of the error dialog the screen shows. */

    @Test
    fun aSaveIsRefusedForAnEmptyFieldAndWhileTheServerIsInMaintenance() {
        val screen = openBillingAddress()
        // Clearing the city alone is enough for the save to be refused with the validation
        // message.
        type(screen, R.id.secondField, "")
        assertEquals(app.getString(R.string.settings_profile_edit_validation), tapAndReadError(screen, R.id.confirmButton))

        type(screen, R.id.secondField, "Nantes")
        server.maintenance = true
        // With every field valid again, the server in maintenance is what makes the save fail, and
        // the screen reports it with its own message.
        assertEquals(app.getString(R.string.base_error_maintenance), tapAndReadError(screen, R.id.confirmButton))
        // Maintenance is switched off again before the final checks.
        server.maintenance = false

        // Neither refusal closes the screen, and the server still holds Paris from the address set
        // up for the account.
        assertFalse(screen.isFinishing)
        assertEquals("Paris", account.billingAddress!!.getString("city"))
    }
}
