/*
 * Hosts the password-reset screen: the activity reads a reset code and a username from its
 * launching intent and passes them into a single ResetPasswordFragment.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.login.resetpassword

import android.os.Bundle
import fr.belsavel.belsavel.R

class ResetPasswordActivity : fr.belsavel.belsavel.app.ui.BaseActivity() {
    val isDrawerEnabled = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.reset_password_title)

        // A missing extra yields null, which is passed on unchanged into the fragment arguments.
        val resetCode = intent.getStringExtra(ResetPasswordFragment.PARAM_RESET_CODE)
        val username = intent.getStringExtra(ResetPasswordFragment.PARAM_USERNAME)

        // Adds the fragment only on first creation. A recreated activity gets back the restored
        // fragment along with its original arguments bundle.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.content, ResetPasswordFragment.newInstance(resetCode, username))
                .commit()
        }
    }
}
