package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.success

import android.os.Bundle
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.R

/**
 * Welcomes a signed-in user whose sign-up is not finished (HomeActivity sends them here) and
 * leads on to the sign-up steps.
 */
class SignUpSuccessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.signup_success_screen_title)

        // Put the screen fragment into the content container on first creation only
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.content, SignUpSuccessFragment.newInstance())
                    .commit()
        }
    }

    /**
     * Returns 1, like the other signup screens that override this method.
     */
    override fun getNavigationMode(): Int {
        return 1
    }
}
