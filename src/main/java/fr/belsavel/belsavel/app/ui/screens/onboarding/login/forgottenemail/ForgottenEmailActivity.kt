/*
 * Hosts the forgotten-email screen: it titles the screen, turns off the home button through
 * isHomeEnabled, and puts ForgottenEmailFragment into R.id.content.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.login.forgottenemail

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class ForgottenEmailActivity : BaseActivity() {

    override val isHomeEnabled: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.login_forgotten_email)

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.content, ForgottenEmailFragment.newInstance())
                .commit()
        }
    }
}
