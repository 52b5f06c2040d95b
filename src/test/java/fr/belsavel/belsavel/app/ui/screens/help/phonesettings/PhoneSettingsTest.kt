package fr.belsavel.belsavel.app.ui.screens.help.phonesettings

import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.widget.Button
import android.widget.LinearLayout
import androidx.test.core.app.ApplicationProvider
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PhoneSettingsTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()

    private fun setPhone(locationOn: Boolean, networkClock: Boolean) {
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, if (networkClock) 1 else 0)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME_ZONE, if (networkClock) 1 else 0)
    }

    @Test
    fun theScreenOpensTheAppSettingsAndClosesOnceThePhoneIsSetRight() {
        setPhone(locationOn = false, networkClock = true)
        // The live trip screen opens it when a setting is wrong.
        val intent = Intent(app, PhoneSettingsActivity::class.java).putExtra("from", "copilot")
        val controller = Robolectric.buildActivity(PhoneSettingsActivity::class.java, intent).setup()
        val screen = controller.get()
        assertFalse(screen.isFinishing)

        val layout = screen.findViewById<android.view.ViewGroup>(R.id.content).getChildAt(0) as LinearLayout
        val button = layout.getChildAt(1) as Button
        assertEquals(app.getString(R.string.phone_settings_open), button.text.toString())
        button.performClick()
        val settings = shadowOf(screen).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals(Uri.fromParts("package", app.packageName, null), settings.data)

        // Back from the system settings with location on.
        setPhone(locationOn = true, networkClock = true)
        controller.pause().resume()
        assertTrue(screen.isFinishing)
    }
}
