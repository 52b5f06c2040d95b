/*
 * Hosts the notification-permission step of sign-up. It sets the title, places
 * PermissionNotificationFragment in R.id.content and returns navigation mode 1 to BaseActivity.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.permissionnotification

import android.os.Bundle
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.R

class PermissionNotificationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.signup_permission_notification_screen_title)

        // Put the screen fragment into the content container on first creation only
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.content, PermissionNotificationFragment.newInstance())
                    .commit()
        }
    }

    /**
     * Same value as the other sign-up steps.
     */
    override fun getNavigationMode(): Int {
        return 1
    }


}
