/*
 * Hosts the ride preparation screen, passing the "data" string from the launch intent to a new
 * PrepareEditRideFragment, which is added on a fresh start.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.prepareeditride

import android.os.Bundle
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.R

internal class PrepareEditRideActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.prepare_ride_edit_screen_title)
        // The cast throws if the "data" extra is absent, so callers must always supply it.
        val rideData = intent.getStringExtra("data") as String
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.content, PrepareEditRideFragment.newInstance(rideData))
                    .commit()
        }
    }
}
