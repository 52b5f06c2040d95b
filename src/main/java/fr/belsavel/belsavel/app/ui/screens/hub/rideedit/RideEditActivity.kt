/*
 * Hosts the ride create or edit screen: it reads the launch intent's extras, picks the title by
 * edit mode, and on first creation adds a RideEditFragment built from those extras into the
 * content container. Callers set the extras under the companion keys; missing booleans default to
 * false, while a missing ride or base64 string reaches the fragment as null.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.rideedit

import android.os.Bundle
import androidx.core.content.IntentCompat
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import app.ride.RideBean

class RideEditActivity : BaseActivity()
{
    companion object {
        const val EXTRA_EDIT_MODE = "extra_edit_mode"

        const val EXTRA_RIDE = "extra_ride"

        /**
         * Optional base64 data used to prepare the ride edition
         */
        const val EXTRA_BASE64_PREPARE_EDIT_RIDE_DATA = "extra_base64_prepare_edit_ride_data"

        const val EXTRA_HAS_BELSAVEL_EVENT = "has_extra_belsavel_event"
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        val editMode = intent.getBooleanExtra(EXTRA_EDIT_MODE, false)
        val hasExtraBelsavelEvent = intent.getBooleanExtra(EXTRA_HAS_BELSAVEL_EVENT, false)
        val rideBean = IntentCompat.getParcelableExtra(intent, EXTRA_RIDE, RideBean::class.java)
        val prepareEditRideData = intent.getStringExtra(EXTRA_BASE64_PREPARE_EDIT_RIDE_DATA)

        setTitle(getString(if (editMode) R.string.ride_edit_title else R.string.ride_create_title))

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one and adding again would stack a second copy.
        if (savedInstanceState == null)
        {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.content,
                    RideEditFragment.newInstance(editMode, rideBean, hasExtraBelsavelEvent, prepareEditRideData)).commit()
        }
    }
}
