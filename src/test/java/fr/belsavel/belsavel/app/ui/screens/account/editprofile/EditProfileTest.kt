/*
 * Robolectric tests drive the profile editor against a local ApiServer and then read the account
 * record the server holds. Each test signs in, waits for Home to store the profile, and opens the
 * editor. It then types into the fields or picks a picture, taps a control, and checks the
 * server's account JSON or stored pictures. The app context, the started server and its account
 * are created again for each test instance, and the server is stopped after each test.
 */
package fr.belsavel.belsavel.app.ui.screens.account.editprofile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import testing.nextStarted
import testing.addRegularRide
import testing.openHome
import testing.signIn
import testing.startPicasso
import testing.waitUntil
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EditProfileTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    /**
     * The server is started and its URL stored under "local" while the test instance is built, so
     * every screen created later talks to it. The account on the next line needs this field to
     * exist first.
     */
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    /**
     * The account is created on the server and given a regular ride before any test runs; `also`
     * keeps the account itself as the field's value.
     */
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678").also { addRegularRide(it) }

    init {
        // This runs after the three fields above, because Kotlin runs property initializers and
        // init blocks in declaration order.
        startPicasso()
    }

    /**
     * Each test instance starts its own server, so it is stopped after every test to free it.
     */
    @After
    fun stopServer() = server.stop()

    /**
     * Logs in and lets Home store the profile (the profile screens are reached from Home), then
     * opens the profile editor as the user's own public profile does (no extras), once it shows
     * the stored profile.
     */
    private fun openEditor(): Activity {
        signIn(server, account, "secret-pw")
        val homeScreen = openHome()
        // A failed lookup counts as "not stored yet" through getOrDefault(false), so the wait
        // keeps polling instead of throwing.
        waitUntil { runBlocking { homeScreen.localStore.hasCachedMatch() }.getOrDefault(false) }
        // The editor is built without an intent, so it gets no extras.
        val screen = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        // The fields are filled asynchronously from the stored profile. Until the first name reads
        // "Ann", the other fields may still be empty.
        waitUntil { field(screen, R.id.profile_edit_first_name) == "Ann" }
        return screen
    }

    private fun field(screen: Activity, id: Int) = screen.findViewById<EditText>(id).text.toString()

    private fun type(screen: Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    /**
     * This checks that the editor shows the stored values, then edits four fields and saves. It
     * asserts both the changed values and an untouched one on the server.
     */
    @Test
    fun theChangedNameEmailPhoneAndBiographyAreSavedOnTheServer() {
        val screen = openEditor()
        assertEquals("Lee", field(screen, R.id.profile_edit_last_name))
        assertEquals("ann@example.com", field(screen, R.id.profile_edit_email))
        assertEquals("+33612345678", field(screen, R.id.profile_edit_phone))

        type(screen, R.id.profile_edit_first_name, "Anna")
        type(screen, R.id.profile_edit_email, "anna@example.com")
        // The phone is typed with spaces, and the server is expected to get "+33698765432", with
        // the spaces removed.
        type(screen, R.id.profile_edit_phone, "+33 6 98 76 54 32")
        type(screen, R.id.profile_edit_biography, "Early riser, quiet rides.")
        screen.findViewById<View>(R.id.profile_edit_save_button).performClick()
        // Saving goes through the server, so the screen only finishes after the reply arrives. The
        // result code is read only after that.
        waitUntil { screen.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("Anna", account.me.getString("first_name"))
        // The last name was not edited and must still be "Lee" after the save.
        assertEquals("Lee", account.me.getString("last_name"))
        assertEquals("anna@example.com", account.me.getString("email"))
        assertEquals("+33698765432", account.me.getString("phone"))
        assertEquals("Early riser, quiet rides.", account.me.getString("biography"))
    }

    @Test
    fun aPicturePickedForTheProfileIsUploaded() {
        val screen = openEditor()
        // A 2048-byte pattern lets the upload be compared byte by byte. For example, index 40
        // gives 280, which toByte wraps to 24.
        val bytes = ByteArray(2048) { (it * 7).toByte() }
        val picked = File(app.cacheDir, "picked.jpg").apply { writeBytes(bytes) }
        // Tapping the picture starts a picker activity. nextStarted returns that intent, and the
        // test answers it with the file's Uri as if a picture had been picked.
        screen.findViewById<View>(R.id.profile_edit_picture).performClick()
        // The host's photo picker answers with the picture the user picked.
        shadowOf(screen).receiveResult(nextStarted(screen), Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        // After the pick, the editor starts a crop activity. Its class is found through the
        // package manager, it is run, and its result is handed back to the editor.
        val cropIntent = nextStarted(screen)
        val cropScreen = app.packageManager.resolveActivity(cropIntent, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val crop = Robolectric.buildActivity(Class.forName(cropScreen) as Class<Activity>, cropIntent).setup().get()
        shadowOf(screen).receiveResult(cropIntent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)

        // The upload is asynchronous, so the test waits until the server's profile carries a
        // picture URL.
        waitUntil { account.me.has("picture_url") }
        // The picture id is the last path segment, with a trailing slash tolerated. For example,
        // ".../pictures/abc/" gives "abc", the key under which the server stored the bytes.
        val id = account.me.getString("picture_url").trimEnd('/').substringAfterLast('/')
        assertArrayEquals(bytes, server.pictures.pictures.getValue(id))
    }

    /** Taps save and returns the message of the error dialog the screen shows. */

    @Test
    fun anEmptyNameOrANumberThatIsNoPhoneIsRefused() {
        val screen = openEditor()
        type(screen, R.id.profile_edit_first_name, "")
        // An empty first name is refused with the first-name message.
        assertEquals(app.getString(R.string.pro_step_1_first_name), tapAndReadError(screen, R.id.profile_edit_save_button))

        // The first name is valid again, so only the short phone "+33 6 12" is left to refuse.
        type(screen, R.id.profile_edit_first_name, "Anna")
        type(screen, R.id.profile_edit_phone, "+33 6 12")
        assertEquals(app.getString(R.string.common_phone_invalide), tapAndReadError(screen, R.id.profile_edit_save_button))

        // Neither refused save closed the screen or changed the account on the server.
        assertFalse(screen.isFinishing)
        assertEquals("Ann", account.me.getString("first_name"))
        assertEquals("+33612345678", account.me.getString("phone"))
    }
}
