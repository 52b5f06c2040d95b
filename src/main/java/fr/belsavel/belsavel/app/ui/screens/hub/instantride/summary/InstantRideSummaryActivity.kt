/*
 * Hosts the instant-ride summary screen. It sets the title, reads the optional CarpoolRequest from
 * the intent's "extra_carpool_request" extra, and passes it to InstantRideSummaryFragment placed
 * in R.id.content.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.instantride.summary

import android.os.Bundle
import androidx.core.content.IntentCompat
import app.carpool.request.CarpoolRequest
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class InstantRideSummaryActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.instant_ride_summary_screen_title)

        val carpoolRequest = IntentCompat.getParcelableExtra(intent, "extra_carpool_request", CarpoolRequest::class.java)

        // On recreation the restored fragment is reused; adding unconditionally would put a second
        // copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.content, InstantRideSummaryFragment.newInstance(carpoolRequest))
                .commit()
        }
    }
}
