/*
 * Shell for the hours-selection step of sign-up. It sets the title, hosts SignUpHoursFragment in
 * R.id.content and returns navigation mode 1.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.hours

import android.os.Bundle
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.R

class SignupSelectHoursActivity : BaseActivity() {

    // ---------------------------------
    // ANDROID METHODS
    // ---------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.signup_select_hours_screen_title)

        // Put the screen fragment into the content container on first creation only
        if (savedInstanceState == null) {
            // commit() schedules the transaction rather than running it at once, so the fragment
            // is not yet attached when onCreate returns.
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.content, SignUpHoursFragment.newInstance())
                    .commit()
        }
    }

    override fun getNavigationMode(): Int {
        return 1
    }

}
