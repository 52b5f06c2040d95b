package fr.belsavel.belsavel.app.ui.screens.account.vehicle.brand

import android.os.Bundle
import fr.belsavel.belsavel.R
import base.BaseActivity

class EditVehicleAutocompleteActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.edit_vehicle_screen_title)

        // Only on first creation; after a configuration change the fragment manager restores the
        // brand fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, VehicleBrandScreens.newInstance())
                .commit()
        }
    }
}
