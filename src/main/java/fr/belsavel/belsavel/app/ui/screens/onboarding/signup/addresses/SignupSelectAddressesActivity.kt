/*
 * Shell activity for the address-selection step of sign-up. It sets the title, places
 * SignUpAddressesFragment in R.id.content and reports navigation mode 1 to BaseActivity.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.addresses

import android.os.Bundle
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.R

class SignupSelectAddressesActivity : BaseActivity() {

    // ---------------------------------
    // ANDROID METHODS
    // ---------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.signup_select_addresses_screen_title)

        // Put the screen fragment into the content container on first creation only
        if (savedInstanceState == null) {
            // On recreation, the fragment manager restores the earlier fragment from saved state.
            // Adding it again here would stack a second copy.
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.content, SignUpAddressesFragment.newInstance())
                    .commit()
        }
    }

    override fun getNavigationMode(): Int {
        return 1
    }

}
