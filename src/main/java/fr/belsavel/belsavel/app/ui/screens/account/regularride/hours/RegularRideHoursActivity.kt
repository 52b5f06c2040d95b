package fr.belsavel.belsavel.app.ui.screens.account.regularride.hours

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

/** Hosts the edit of the regular ride's weekly hours, opened from the regular ride screen. */
class RegularRideHoursActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.signup_select_hours_screen_title)
        // Add the fragment only on first creation; after recreation the fragment manager restores
        // it, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, RegularRideHoursFragment.newInstance())
                .commit()
        }
    }
}
