package fr.belsavel.belsavel.app.ui.screens.hub.instantride.selecthours

import android.os.Bundle
import androidx.core.content.IntentCompat
import fr.belsavel.belsavel.R
import app.carpool.request.CarpoolRequest
import fr.belsavel.belsavel.app.ui.BaseActivity

/**
 * Activity containing [InstantRideSelectHoursFragment]
 * that allows the selection of the exact hours of an instant ride.
 *
 * The result [CarpoolRequest] is returned in the resulting intent.
 */
class InstantRideSelectHoursActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.instant_ride_select_hours_title)

        // The request is read on every creation but only used for the first fragment, which keeps
        // its own copy in its arguments.
        val carpoolRequest = IntentCompat.getParcelableExtra(intent, "extra_carpool_request", CarpoolRequest::class.java)
        // After recreation the fragment manager restores the fragment itself. Replacing it again
        // would drop its picker state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(
                R.id.content, InstantRideSelectHoursFragment.newInstance(carpoolRequest)
            ).commit()
        }
    }
}
