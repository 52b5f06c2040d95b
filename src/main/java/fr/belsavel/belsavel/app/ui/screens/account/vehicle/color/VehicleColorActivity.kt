/*
 * Hosts the vehicle color picker. It reads the current color from the "extra_color" intent extra
 * and adds a VehicleColorFragment seeded with it to R.id.content, but only on first creation,
 * since the fragment manager restores it after recreation.
 */
package fr.belsavel.belsavel.app.ui.screens.account.vehicle.color

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class VehicleColorActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.vehicle_title)
        val vehicleColor = intent.getStringExtra("extra_color")
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.content, VehicleColorFragment.newInstance(vehicleColor))
                .commit()
        }
    }

}
