/*
 * Checks the screen shown for a ride prepared by a mobility partner. It shows the partner's name,
 * and its continue button hands the ride on to the ride editor. The test builds the launch intent
 * itself, with the name, a logo URL, the prepared-ride payload and the ride. It then reads the
 * intent the screen starts.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.maaspromotion

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.IntentCompat
import androidx.test.core.app.ApplicationProvider
import app.ride.RideBean
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.hub.rideedit.RideEditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.nextStarted
import testing.startPicasso

@RunWith(RobolectricTestRunner::class)
class MaaSPromotionTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()

    init {
        // startPicasso runs in init, once per test instance, before the screen that is given a
        // logo URL is built.
        startPicasso()
    }

    @Test
    fun thePartnerWhoPreparedTheRideIsShownAndContinuingOpensTheEditorWithTheRide() {
        // As the prepare screen opens it for a ride prepared by a mobility partner.
        val ride = RideBean().apply { id = "prepared-ride" }
        val intent = Intent(app, MaaSPromotionActivity::class.java).putExtra("name", "Metro Go")
            .putExtra("logo_url", "https://example.org/logo.png").putExtra("extra_base64_prepare_edit_ride_data", "eyJ9")
            .putExtra("extra_ride", ride)
        val screen = Robolectric.buildActivity(MaaSPromotionActivity::class.java, intent).setup().get()
        // The partner name from the "name" extra is formatted into the title as "Prepared with
        // Metro Go".
        assertEquals("Prepared with Metro Go", screen.findViewById<TextView>(R.id.name_text).text.toString())

        screen.findViewById<View>(R.id.continue_button).performClick()
        val editor = nextStarted(screen)
        assertEquals(RideEditActivity::class.java.name, editor.component!!.className)
        // The ride and the payload string reach the editor unchanged, and the next assertion
        // checks that the partner's name does not.
        assertEquals("prepared-ride", IntentCompat.getParcelableExtra(editor, "extra_ride", RideBean::class.java)!!.id)
        assertEquals("eyJ9", editor.getStringExtra("extra_base64_prepare_edit_ride_data"))
        assertFalse(editor.hasExtra("name"))
        // The promotion screen closes itself once it has handed off to the editor.
        assertTrue(screen.isFinishing)
    }
}
