/*
 * Hosts the address-history fragment and hands it the carpool request taken from the launching
 * intent.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.instantride.addresshistory

import android.os.Bundle
import androidx.core.content.IntentCompat
import app.carpool.request.CarpoolRequest
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class InstantRideAddressHistoryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.ride_history_title)

        // The request is null when the extra is absent and is passed on unchanged.
        val request = IntentCompat.getParcelableExtra(intent, "extra_carpool_request", CarpoolRequest::class.java)

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.content, InstantRideAddressHistoryFragment.newInstance(request))
                .commit()
        }
    }
}
