package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.signup

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

/** Hosts the sign-up form, the step after the legal documents. */
class SignUpActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.common_signup)
        // After recreation the fragment manager restores the form already added.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.content, SignUpFragment()).commit()
        }
    }
}
