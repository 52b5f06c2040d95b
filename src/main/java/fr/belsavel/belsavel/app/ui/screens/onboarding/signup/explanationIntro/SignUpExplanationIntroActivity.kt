/*
 * Shows the sign-up explanation intro. It sets its title and hosts SignUpExplanationIntroFragment,
 * whose factory takes no arguments.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.explanationIntro

import android.os.Bundle
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.R

class SignUpExplanationIntroActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.signup_explanation_intro_screen_title)

        // Put the screen fragment into the content container on first creation only
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.content, SignUpExplanationIntroFragment.newInstance())
                    .commit()
        }
    }

    /**
     * Navigation mode 1, the value returned by each sign-up step here that overrides this method.
     */
    override fun getNavigationMode(): Int {
        return 1
    }
}
