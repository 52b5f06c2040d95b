/*
 * Hosts the forgotten-password screen: it sets the title, disables the home button through
 * isHomeEnabled, and adds ForgottenPasswordFragment to R.id.content.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.login.forgottenpassword

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class ForgottenPasswordActivity : BaseActivity() {

    override val isHomeEnabled: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.login_forgotten_password)

        // This runs only on first creation; after recreation the restored fragment is reused
        // rather than a duplicate added.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.content, ForgottenPasswordFragment.newInstance())
                .commit()
        }
    }
}
