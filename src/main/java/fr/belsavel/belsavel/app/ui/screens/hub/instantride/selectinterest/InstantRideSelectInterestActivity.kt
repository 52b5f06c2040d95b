/*
 * Hosts the instant-ride interest screen. It sets the title, reads the optional CarpoolRequest
 * from the launching intent's "extra_carpool_request" extra, and hands it to
 * InstantRideSelectInterestFragment, which later sets this activity's result and finishes it.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.instantride.selectinterest

import android.os.Bundle
import androidx.core.content.IntentCompat
import app.carpool.request.CarpoolRequest
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class InstantRideSelectInterestActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.instant_ride_select_interest_screen_title)

        val carpoolRequest = IntentCompat.getParcelableExtra(intent, "extra_carpool_request", CarpoolRequest::class.java)

        // Only add the fragment on first creation; after recreation the fragment manager restores
        // the existing one, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.content, InstantRideSelectInterestFragment.newInstance(carpoolRequest))
                .commit()
        }
    }
}
