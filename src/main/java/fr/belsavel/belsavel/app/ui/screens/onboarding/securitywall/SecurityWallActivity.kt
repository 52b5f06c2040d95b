package fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

/**
 * Hosts the security wall. The intent carries the OtpSession under "security_wall_bean" and, for a
 * sign-up, "is_from_signup"; the fragment reads both from it.
 */
class SecurityWallActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.security_wall_title)

        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.content, SecurityWallFragment.newInstance())
                .commit()
        }
    }
}
