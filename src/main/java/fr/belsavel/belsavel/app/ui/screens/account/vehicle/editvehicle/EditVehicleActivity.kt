package fr.belsavel.belsavel.app.ui.screens.account.vehicle.editvehicle

import android.os.Bundle
import fr.belsavel.belsavel.R
import base.BaseActivity

class EditVehicleActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.edit_vehicle_screen_title)

        // Skipped when recreated, since the fragment is restored from saved state and would
        // otherwise appear twice.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, EditVehicleScreens.newInstance())
                .commit()
        }
    }
}
