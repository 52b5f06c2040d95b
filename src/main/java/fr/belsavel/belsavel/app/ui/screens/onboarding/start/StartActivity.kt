package fr.belsavel.belsavel.app.ui.screens.onboarding.start

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

/**
 * The launcher screen: hosts StartFragment, which shows the intro and the sign-in choices, or
 * goes straight to Home when a session is stored.
 */
class StartActivity : BaseActivity() {
    override val isHomeEnabled: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // After recreation the fragment manager restores the fragment already added.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.content, StartFragment.newInstance())
                .commit()
        }
    }
}
