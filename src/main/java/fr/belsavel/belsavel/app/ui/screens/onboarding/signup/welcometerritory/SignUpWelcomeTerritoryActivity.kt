package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.welcometerritory

import android.os.Bundle
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.R

/** Hosts the welcome to the user's territory. */
class SignUpWelcomeTerritoryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.signup_welcome_territory_screen_title)

        // Put the screen fragment into the content container on first creation only
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.content, SignUpWelcomeTerritoryFragment.newInstance())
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
