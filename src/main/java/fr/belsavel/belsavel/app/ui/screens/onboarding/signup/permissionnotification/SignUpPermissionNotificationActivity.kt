/*
 * Hosts the one-step signup screen that asks for notification permission, titled with the common
 * signup string. The fragment is added only on a fresh start, so after recreation the restored
 * fragment is kept rather than duplicated.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.permissionnotification

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class SignUpPermissionNotificationActivity : BaseActivity() {
    override fun getStepCount() = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.common_signup)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, SignUpPermissionNotificationFragment.newInstance())
                .commit()
        }
    }
}
