/*
 * Hosts the searchable brand list: sets the screen title and, only on a fresh start, adds
 * VehicleBrandFragment, which reads its items from this activity's intent and returns the picked
 * item as the result.
 */
package fr.belsavel.belsavel.app.ui.screens.account.vehicle.brand

import android.os.Bundle
import androidx.annotation.StringRes
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class VehicleBrandActivity :  BaseActivity()  {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @StringRes val title = R.string.menu_item_my_vehicle
        setTitle(title)
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.content, VehicleBrandFragment.Companion.newInstance())
                .commit()
        }
    }
}
