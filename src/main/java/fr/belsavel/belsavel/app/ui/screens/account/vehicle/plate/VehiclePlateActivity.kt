/*
 * Hosts the plate number entry screen. It adds a VehiclePlateFragment to R.id.content only when
 * there is no saved state, which avoids a duplicate fragment after recreation.
 */
package fr.belsavel.belsavel.app.ui.screens.account.vehicle.plate

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class VehiclePlateActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.vehicle_title)
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.content, VehiclePlateFragment.newInstance())
                .commit()
        }
    }

}
