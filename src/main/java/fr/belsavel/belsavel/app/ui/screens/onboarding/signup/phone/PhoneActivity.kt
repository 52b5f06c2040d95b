/*
 * Hosts the phone step of sign-up. It sets a title, places PhoneFragment in R.id.content and
 * returns navigation mode 1 to BaseActivity.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.phone

import android.os.Bundle
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.R

class PhoneActivity : BaseActivity() {

    // ---------------------------------
    // ANDROID METHODS
    // ---------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.signup_success_screen_title)

        // Put the screen fragment into the content container on first creation only
        if (savedInstanceState == null) {
            // Runs only on first creation, because after recreation the fragment manager brings
            // back PhoneFragment itself.
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.content, PhoneFragment.newInstance())
                    .commit()
        }
    }

    override fun getNavigationMode(): Int {
        return 1
    }

}
