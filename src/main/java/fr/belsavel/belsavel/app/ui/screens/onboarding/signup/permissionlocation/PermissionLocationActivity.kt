/*
 * Hosts the location-permission step of sign-up. It sets the title, places
 * SignUpPermissionLocationFragment in R.id.content and returns navigation mode 1.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.permissionlocation

import android.os.Bundle
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.R

class PermissionLocationActivity : BaseActivity() {

    // ---------------------------------
    // ANDROID METHODS
    // ---------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.signup_permission_location_screen_title)

        // Put the screen fragment into the content container on first creation only
        if (savedInstanceState == null) {
            // Guarded by the null check so that a rotation does not add a duplicate fragment over
            // the one the system restores.
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.content, SignUpPermissionLocationFragment.newInstance())
                    .commit()
        }
    }

    override fun getNavigationMode(): Int {
        return 1
    }

}
