/*
 * Hosts the phone-number signup fragment and forwards any AccountBean extra stored under
 * "signup_request_bean" to it. Without a bean it reports itself as a first step with a count of
 * one. With a bean it is not a first step and reports two steps.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.phone

import android.os.Bundle
import androidx.core.content.IntentCompat
import bean.AccountBean
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class SignupPhoneActivity : BaseActivity() {
    private val requestBean: AccountBean? get() =
        IntentCompat.getParcelableExtra(intent, "signup_request_bean", AccountBean::class.java)

    override fun isFirstStep() = requestBean == null

    override fun getStepCount(): Int {
        return if (requestBean == null) 1 else 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.common_signup)

        if (savedInstanceState == null) {
            val fragment = SignupPhoneFragment.newInstance(requestBean)
            supportFragmentManager.beginTransaction().add(R.id.content, fragment).commit()
        }
    }
}
