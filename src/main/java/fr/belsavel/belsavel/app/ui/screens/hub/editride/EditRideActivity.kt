/*
 * Hosts the add or edit ride screen: it reads the mode flag, an optional ride, an extra-event flag
 * and an encoded data string from the launch intent, chooses the title from the mode, and hands
 * all four values to a new EditRideFragment on a fresh start.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.editride

import android.os.Bundle
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.R
import model.Ride

internal class EditRideActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both flags default to false when absent, so a bare intent opens the add mode; editTarget
        // and prepareEditRideData may be null and are passed on unchanged.
        val inEditMode = intent.getBooleanExtra("extra_edit_mode", false)
        val hasExtraEvent = intent.getBooleanExtra("has_extra_belsavel_event", false)
        val editTarget = intent.getParcelableExtra<Ride>(Ride.EXTRA_RIDE)
        val prepareEditRideData = intent.getStringExtra("extra_base64_prepare_edit_ride_data")
        if (inEditMode) {
            setTitle(getString(R.string.ride_edit_screen_title_edit))
        } else {
            setTitle(getString(R.string.ride_edit_screen_title_add))
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.content, EditRideFragment.newInstance(inEditMode, editTarget, hasExtraEvent, prepareEditRideData))
                    .commit()
        }
    }

    companion object

}
