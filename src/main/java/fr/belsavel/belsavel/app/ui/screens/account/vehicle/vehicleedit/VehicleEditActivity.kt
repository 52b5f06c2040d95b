/*
 * Hosts the vehicle edit screen. It adds a VehicleEditFragment to R.id.content only on first
 * creation; after recreation the fragment manager restores the existing one.
 */
package fr.belsavel.belsavel.app.ui.screens.account.vehicle.vehicleedit

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class VehicleEditActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.vehicle_title)
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.content, VehicleEditFragment.newInstance())
                .commit()
        }
    }

}
