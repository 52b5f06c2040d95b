/*
 * Sets the travel pass title and, on first creation only, adds the landing fragment to the content
 * container. After recreation, the fragment manager restores the fragment instead.
 */
package fr.belsavel.belsavel.app.ui.screens.account.transitpass.landing

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class TransitPassLandingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.profile_details_travel_pass_label)

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(
                R.id.content, TransitPassLandingFragment.newInstance()
            ).commit()
        }
    }
}
