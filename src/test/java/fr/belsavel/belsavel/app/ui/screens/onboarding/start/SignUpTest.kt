package fr.belsavel.belsavel.app.ui.screens.onboarding.start

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import app.date.LanguageUtils
import app.dialog.AlertDialogFragment
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.help.changelanguage.ChangeLanguageActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall.SecurityWallActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.hours.SignupSelectHoursActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept.SignupLegalDocumentAcceptActivity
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
import testing.nextStarted
import testing.type
import java.util.concurrent.TimeUnit

/** The jobs the start screen's Sign up and language buttons start. */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }

    @After
    fun stopServer() = server.stop()

    private fun <T : Activity> open(intent: Intent, type: Class<T>): T {
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The start screen after its intro, with [buttonId] clicked. */
    private fun clickOnStart(buttonId: Int): Activity {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        start.findViewById<View>(buttonId).performClick()
        return start
    }

    /** Start → Sign up → documents accepted → the form sent: the phone step. */
    private fun signUpToPhoneStep(): SignupPhoneActivity {
        val legal = open(nextStarted(clickOnStart(R.id.sign_up_button)), SignupLegalDocumentAcceptActivity::class.java)
        legal.findViewById<View>(R.id.primary_button).performClick()
        val form = open(nextStarted(legal), SignUpActivity::class.java)
        type(form, R.id.firstNameField, "Bea")
        type(form, R.id.lastNameField, "Roy")
        type(form, R.id.signUpEmailField, "bea@example.com")
        type(form, R.id.signUpPasswordField, "secret-pw1")
        form.findViewById<View>(R.id.signUpButton).performClick()
        return open(nextStarted(form), SignupPhoneActivity::class.java)
    }

    private fun submitPhone(phoneStep: Activity, number: String) {
        phoneStep.findViewById<BelsavelFormPhone>(R.id.phone_number_input).apply {
            selectedCountryCode = "FR"
            editText.setText(number)
        }
        phoneStep.findViewById<View>(R.id.submit_button).performClick()
    }

    @Test
    fun signUpFromStartChecksThePhoneAndOpensTheAccountThenTheHoursStep() {
        val phoneStep = signUpToPhoneStep()
        assertNull(server.accountByEmail("bea@example.com"))

        submitPhone(phoneStep, "0698765432")
        val wallIntent = nextStarted(phoneStep)
        val wall = open(wallIntent, SecurityWallActivity::class.java)
        val code = server.lastMessage("+33698765432", "security_wall")!!.values.getValue("code")
        wall.findViewById<BelsavelFormTextField>(R.id.form_field_scroll_form_button).editText.setText(code)
        wall.findViewById<View>(R.id.submit_button).performClick()
        repeat(400) {
            ShadowLooper.idleMainLooper()
            if (wall.isFinishing) return@repeat
            Thread.sleep(25)
        }
        assertTrue(wall.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(wall).resultCode)

        shadowOf(phoneStep).receiveResult(wallIntent, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        assertEquals(SignupSelectHoursActivity::class.java.name, shadowOf(phoneStep).nextStartedActivity.component!!.className)
        val account = server.accountByEmail("bea@example.com")!!
        assertEquals("+33698765432", account.me.optString("phone"))
        assertEquals(account.id, SessionStore(app).userId)
    }

    @Test
    fun anEmptyPhoneNumberIsRefusedBeforeAnyCodeIsSent() {
        val phoneStep = signUpToPhoneStep()
        submitPhone(phoneStep, "")
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }
        assertNull(shadowOf(phoneStep).nextStartedActivity)
        val screen = phoneStep.supportFragmentManager.findFragmentById(R.id.content)!!
        assertTrue(screen.childFragmentManager.findFragmentByTag("dialog") is AlertDialogFragment)
        assertTrue(server.outbox.isEmpty())
    }

    @Test
    fun aLanguagePickedFromStartIsSavedAndNamesTheStartScreensButton() {
        val before = LanguageUtils(app).getLanguage()
        val picker = open(nextStarted(clickOnStart(R.id.change_language_button)), ChangeLanguageActivity::class.java)
        val languages = LanguageUtils.Language.values()
        val position = languages.indexOfFirst { it.code != before }
        val list = picker.findViewById<android.view.ViewGroup>(R.id.content).let { content ->
            (0 until content.childCount).map(content::getChildAt).filterIsInstance<ListView>().single()
        }
        list.performItemClick(list, position, position.toLong())

        val restart = shadowOf(picker).nextStartedActivity
        assertTrue(picker.isFinishing)
        assertNotEquals(0, restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertEquals(languages[position].code, LanguageUtils(app).savedLanguage)
        val start = open(restart, StartActivity::class.java)
        assertEquals(languages[position].code.uppercase(), start.findViewById<android.widget.Button>(R.id.change_language_button).text.toString())
    }
}
