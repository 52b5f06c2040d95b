/*
 * Hosts the air quality picker: it titles the screen, reads the current air quality string from
 * the launching intent and passes it to VehicleAirQualityFragment, which returns the chosen value
 * as the activity result.
 */
package fr.belsavel.belsavel.app.ui.screens.account.vehicle.airquality

import android.os.Bundle
import androidx.annotation.StringRes
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class VehicleAirQualityActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @StringRes val title = R.string.menu_item_my_vehicle
        setTitle(title)
        val airQualityString = intent.getStringExtra(VehicleAirQualityFragment.Companion.EXTRA_AIR_QUALITY)
        // On recreation the fragment manager restores the fragment itself, so adding one here
        // again would stack a second fragment in the same container.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.content, VehicleAirQualityFragment.Companion.newInstance(airQualityString))
                .commit()
        }
    }
}
