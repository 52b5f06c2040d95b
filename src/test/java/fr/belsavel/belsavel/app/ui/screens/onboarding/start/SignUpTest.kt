/*
 * Drives the sign-up and language paths of the start screen under Robolectric against a local
 * ApiServer, then checks both the screens reached and what the server stored. Each step is reached
 * by opening, with open, the intent the previous screen started, so the helpers must run in order:
 * clickOnStart, then signUpToPhoneStep, then checkPhone. JUnit builds a new instance for each
 * test, so each test gets its own server, and the app is pointed at it before any activity exists.
 * Permission answers and activity results are handed to screens by hand.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.start

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import app.date.LanguageUtils
import app.poi.PoiSearchResultBean
import app.dialog.AlertDialogFragment
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.help.changelanguage.ChangeLanguageActivity
import fr.belsavel.belsavel.app.ui.screens.home.HomeActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.addresses.SignupSelectAddressesActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall.SecurityWallActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.hours.SignupSelectHoursActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept.SignupLegalDocumentAcceptActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.permissionlocation.PermissionLocationActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.permissionnotification.SignUpPermissionNotificationActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.phone.SignupPhoneActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.signup.SignUpActivity
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormPhone
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.ApiServer
import testing.addressLabel
import testing.addressRows
import testing.nextStarted
import testing.openAddressSearch
import testing.pickAddress
import testing.openHome
import testing.type
import testing.waitUntil
import java.util.concurrent.TimeUnit

/** The jobs the start screen's Sign up and language buttons start: the sign-up through its steps, the language. */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    /**
     * Starting the server and saving its URL in the field initialiser means the settings already
     * point at this test's server when the first screen is built.
     */
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }

    /**
     * Runs after each test, whether it passed or failed.
     */
    @After
    fun stopServer() = server.stop()

    /**
     * Checking the class first makes a wrong next screen fail with both class names, instead of
     * building the expected class from an intent meant for another screen; setup() takes the
     * activity through create, start and resume.
     */
    private fun <T : Activity> open(intent: Intent, type: Class<T>): T {
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The start screen after its intro, with [buttonId] clicked. */
    private fun clickOnStart(buttonId: Int): Activity {
        // Built without an intent, unlike the launcher path in StartActivityTest.
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // Advancing the clock ten seconds lets the intro's delayed work run. StartActivityTest
        // shows the buttons stay disabled until then.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        start.findViewById<View>(buttonId).performClick()
        return start
    }

    /** Start → Sign up → documents accepted → the form sent: the phone step. */
    private fun signUpToPhoneStep(): SignupPhoneActivity {
        val legal = open(nextStarted(clickOnStart(R.id.sign_up_button)), SignupLegalDocumentAcceptActivity::class.java)
        // Accepts the documents, which makes the legal screen start the form.
        legal.findViewById<View>(R.id.primary_button).performClick()
        val form = open(nextStarted(legal), SignUpActivity::class.java)
        type(form, R.id.firstNameField, "Bea")
        type(form, R.id.lastNameField, "Roy")
        type(form, R.id.signUpEmailField, "bea@example.com")
        type(form, R.id.signUpPasswordField, "secret-pw1")
        // Sending the form alone creates no account: the first test finds none on the server until
        // the phone is checked.
        form.findViewById<View>(R.id.signUpButton).performClick()
        return open(nextStarted(form), SignupPhoneActivity::class.java)
    }

    private fun submitPhone(phoneStep: Activity, number: String) {
        // The country is set to FR, so a national number such as 0698765432 is stored in
        // international form, +33698765432, as the first test asserts.
        phoneStep.findViewById<BelsavelFormPhone>(R.id.phone_number_input).apply {
            selectedCountryCode = "FR"
            editText.setText(number)
        }
        phoneStep.findViewById<View>(R.id.submit_button).performClick()
    }

    /** The phone step after the form: its number checked by the security wall's code. */
    private fun checkPhone(phoneStep: SignupPhoneActivity) {
        submitPhone(phoneStep, "0698765432")
        val wallIntent = nextStarted(phoneStep)
        val wall = open(wallIntent, SecurityWallActivity::class.java)
        // The wall asks the server to send the code when it opens, on an IO thread.
        waitUntil { server.lastMessage("+33698765432", "security_wall") != null }
        // The code is looked up under the international form of the typed number, because that is
        // the form the server holds.
        val code = server.lastMessage("+33698765432", "security_wall")!!.values.getValue("code")
        wall.findViewById<BelsavelFormTextField>(R.id.form_field_scroll_form_button).editText.setText(code)
        wall.findViewById<View>(R.id.submit_button).performClick()
        // The wall finishes only after its check completes off the main thread, so the test polls
        // rather than idling once.
        waitUntil { wall.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(wall).resultCode)
        // Robolectric does not carry a result between separately built activities, so the OK
        // result is delivered by hand; the addresses screen is only started by the phone step
        // after this.
        shadowOf(phoneStep).receiveResult(wallIntent, Activity.RESULT_OK, null)
    }

    /** Answers the permission request [step] just made. */
    private fun answerPermissions(step: Activity, granted: Boolean) {
        val request = shadowOf(step).lastRequestedPermission
        // The system's permission screen, played here, is taken off the screens started.
        shadowOf(step).nextStartedActivity
        // Granting on the application shadow makes later permission checks agree with the result
        // passed below; on denial nothing is granted.
        if (granted) shadowOf(app).grantPermissions(*request.requestedPermissions)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Every requested permission gets the same answer, in an array as long as the request.
        step.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
    }

    /** Picks [hour]:[minute] in the time dialog that the time field [field] of [hours] opens (its minutes go by fives). */
    private fun pickTime(hours: FragmentActivity, field: BelsavelFormTextField, hour: Int, minute: Int) {
        field.editText.performClick()
        // Lets the dialog fragment's transaction commit so the tag lookup below finds it.
        ShadowLooper.idleMainLooper()
        val dialog = (hours.supportFragmentManager.findFragmentByTag("BelsavelFormTime") as DialogFragment).requireView()
        dialog.findViewById<NumberPicker>(R.id.hours_number_picker).value = hour
        // The minute picker holds a step index rather than minutes: 30 gives 6, and by integer
        // division 32 would also give 6.
        dialog.findViewById<NumberPicker>(R.id.minutes_number_picker).value = minute / 5
        dialog.findViewById<View>(R.id.ok_button).performClick()
        // Lets the OK click's result reach the field before the caller goes on.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun signUpFromStartGoesThroughEveryStepToHomeAndTheServerHoldsTheAccountAndItsRegularRide() {
        val phoneStep = signUpToPhoneStep()
        // Before the security wall, no account exists on the server yet.
        assertNull(server.accountByEmail("bea@example.com"))
        checkPhone(phoneStep)
        val account = server.accountByEmail("bea@example.com")!!
        assertEquals("+33698765432", account.me.optString("phone"))
        // The session keeps the server's id for the new account.
        assertEquals(account.id, SessionStore(app).userId)

        val addresses = open(nextStarted(phoneStep), SignupSelectAddressesActivity::class.java)
        pickAddress(addresses, R.id.second_form_field, "rue des lilas", "12 rue des Lilas, 75011 Paris")
        // After a pick, the field shows the full label of the chosen row.
        assertEquals("12 rue des Lilas, 75011 Paris", addresses.findViewById<BelsavelFormTextField>(R.id.second_form_field).text)
        pickAddress(addresses, R.id.form_field_scroll_map_form, "Moulin", "25 rue du Moulin, 92400 Valmont")
        addresses.findViewById<View>(R.id.primary_button_form_panel).performClick()

        val hours = open(nextStarted(addresses), SignupSelectHoursActivity::class.java)
        // The seven day rows load asynchronously, so the test waits until all seven are present.
        waitUntil { hours.findViewById<ViewGroup>(R.id.timesLinearLayout).childCount == 7 }
        // In the simple mode this pick sets the departure of every row, which the assertions on
        // rows 0 and 1 below show.
        pickTime(hours, hours.findViewById(R.id.selectDepartTimeEditText), 7, 30)
        // In the advanced mode, Monday's return picked on its own row: only that leg changes.
        hours.findViewById<View>(R.id.switchModeButton).performClick()
        ShadowLooper.idleMainLooper()
        pickTime(hours, hours.findViewById<ViewGroup>(R.id.timesLinearLayout).getChildAt(0).findViewById(R.id.return_form_time), 19, 0)
        hours.findViewById<View>(R.id.nextButton).performClick()

        val location = open(nextStarted(hours), PermissionLocationActivity::class.java)
        location.findViewById<View>(R.id.primary_button_scroll_primary_button).performClick()
        // Granted here, while notifications are refused below: neither answer stops the flow from
        // moving on.
        answerPermissions(location, granted = true)

        val notifications = open(nextStarted(location), SignUpPermissionNotificationActivity::class.java)
        notifications.findViewById<View>(R.id.primary_button_scroll_primary_button).performClick()
        answerPermissions(notifications, granted = false)

        val home = nextStarted(notifications)
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        // The clear-task flag means Home replaces the whole onboarding stack.
        assertNotEquals(0, home.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Home keeps the new user: the account's interest, phone and regular ride are all there.
        openHome(home)
        // Once Home opens, no sign-up request is left pending.
        assertNull(SessionStore(app).pendingSignupRequest())
        // The regular ride joins the home and work places saved at the addresses step, on the
        // working days, at the hours of the hours step.
        val ride = account.regularRides.values.single()
        // The ride names its ends by keys into the account's saved places.
        val origin = account.pois.getValue(ride.getString("origin"))
        val destination = account.pois.getValue(ride.getString("destination"))
        assertEquals(listOf("home", "12 rue des Lilas"), listOf(origin.getString("kind"), origin.getString("street")))
        assertEquals(listOf("work", "Valmont"), listOf(destination.getString("kind"), destination.getString("city")))
        val days = ride.getJSONArray("days")
        // Row 0 has the simple-mode departure of 7:30 and the 19:00 return picked on its own row.
        assertEquals(listOf(7, 30, 19, true), days.getJSONObject(0).let {
            listOf(it.getInt("departure_hour"), it.getInt("departure_minute"), it.getInt("return_hour"), it.getBoolean("is_departure_enabled"))
        })
        // Row 1 keeps the 7 o'clock departure and an 18 o'clock return the test never set, so
        // Monday's 19 changed only row 0.
        assertEquals(listOf(7, 18), days.getJSONObject(1).let { listOf(it.getInt("departure_hour"), it.getInt("return_hour")) })
        // The last of the seven rows is saved with its departure turned off.
        assertEquals(false, days.getJSONObject(6).getBoolean("is_departure_enabled"))
    }

    @Test
    fun theAddressesStepSendsNothingUntilBothAddressesAreGiven() {
        val phoneStep = signUpToPhoneStep()
        checkPhone(phoneStep)
        val addresses = open(nextStarted(phoneStep), SignupSelectAddressesActivity::class.java)
        pickAddress(addresses, R.id.second_form_field, "lilas", "12 rue des Lilas, 75011 Paris")
        addresses.findViewById<View>(R.id.primary_button_form_panel).performClick()
        // Proving that nothing happens needs a wait: about half a second of idling and sleeping
        // lets background work finish before its absence is checked.
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }

        assertNull(shadowOf(addresses).nextStartedActivity)
        // The error dialog lives in the child fragment manager of the screen's content fragment,
        // under the tag "dialog".
        val screen = addresses.supportFragmentManager.findFragmentById(R.id.content)!!
        assertTrue(screen.childFragmentManager.findFragmentByTag("dialog") is AlertDialogFragment)
        val account = server.accountByEmail("bea@example.com")!!
        // The account exists once the phone is checked, but no place or ride is saved from one
        // address alone.
        assertTrue(account.pois.isEmpty() && account.regularRides.isEmpty())
    }

    @Test
    fun theAddressSearchListsThePlacesHoldingEveryWordTypedNearestFirst() {
        val phoneStep = signUpToPhoneStep()
        checkPhone(phoneStep)
        val search = openAddressSearch(open(nextStarted(phoneStep), SignupSelectAddressesActivity::class.java), R.id.second_form_field)
        // Re-read on every call, and only rows tagged with search results count, so other rows in
        // the list are ignored.
        val found = { addressRows(search).filter { it.tag is PoiSearchResultBean }.map(::addressLabel) }
        // Typed in upper case, yet it matches words in lower case.
        type(search, R.id.form_text_field, "DES")
        waitUntil { found().isNotEmpty() }
        assertEquals(listOf("12 rue des Lilas, 75011 Paris", "3 avenue des Tilleuls, 75015 Paris", "40 boulevard des Acacias, 94300 Bellerive",
            "2 allée des Peupliers, 91300 Saint-Aubin", "5 chemin des Vignes, 78000 Clairefont"), found())
        // Written without its accent, yet it matches the accented street type, and only the one
        // place that holds both words is left.
        type(search, R.id.form_text_field, "allee des")
        waitUntil { found().size == 1 }
        assertEquals("2 allée des Peupliers, 91300 Saint-Aubin", found().single())
        type(search, R.id.form_text_field, "des Mimosas")
        // No place holds both words, so the list empties.
        waitUntil { found().isEmpty() }
    }

    @Test
    fun anEmptyPhoneNumberIsRefusedBeforeAnyCodeIsSent() {
        val phoneStep = signUpToPhoneStep()
        submitPhone(phoneStep, "")
        // The same idle-and-sleep wait as in the addresses test, so that no late screen or request
        // is missed.
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }
        assertNull(shadowOf(phoneStep).nextStartedActivity)
        val screen = phoneStep.supportFragmentManager.findFragmentById(R.id.content)!!
        assertTrue(screen.childFragmentManager.findFragmentByTag("dialog") is AlertDialogFragment)
        // Nothing reached the server's outbox, so no code was sent.
        assertTrue(server.outbox.isEmpty())
    }

    @Test
    fun aLanguagePickedFromStartIsSavedAndNamesTheStartScreensButton() {
        val before = LanguageUtils(app).getLanguage()
        val picker = open(nextStarted(clickOnStart(R.id.change_language_button)), ChangeLanguageActivity::class.java)
        val languages = LanguageUtils.Language.values()
        // The first language whose code differs from the current one, so the click is a real
        // change.
        val position = languages.indexOfFirst { it.code != before }
        // The list is found as the only ListView among the direct children of the content view.
        val list = picker.findViewById<android.view.ViewGroup>(R.id.content).let { content ->
            (0 until content.childCount).map(content::getChildAt).filterIsInstance<ListView>().single()
        }
        list.performItemClick(list, position, position.toLong())

        val restart = shadowOf(picker).nextStartedActivity
        assertTrue(picker.isFinishing)
        // The picker restarts the app on a cleared task rather than only finishing.
        assertNotEquals(0, restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertEquals(languages[position].code, LanguageUtils(app).savedLanguage)
        val start = open(restart, StartActivity::class.java)
        // The start screen's language button shows the saved code in upper case.
        assertEquals(languages[position].code.uppercase(), start.findViewById<android.widget.Button>(R.id.change_language_button).text.toString())
    }
}
