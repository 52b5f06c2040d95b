/*
 * Shows the regular-ride screen with its title, and adds a new RegularRideFragment into
 * R.id.content only on a fresh start, because after recreation the fragment manager restores the
 * existing one.
 */
package fr.belsavel.belsavel.app.ui.screens.account.regularride.regularride

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class RegularRideActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.regular_ride_item_title)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, RegularRideFragment.newInstance())
                .commit()
        }
    }
}
