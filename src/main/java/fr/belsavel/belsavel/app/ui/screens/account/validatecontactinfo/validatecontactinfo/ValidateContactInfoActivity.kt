/*
 * Shows the contact-info validation screen by adding a ValidateContactInfoFragment to
 * R.id.content. The verification type and confirmation code are read from the launching intent,
 * and both are passed to the fragment only when a code is present.
 */
package fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validatecontactinfo

import android.os.Bundle
import androidx.core.content.IntentCompat
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import profile.UserProfile.VerificationType

class ValidateContactInfoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.validate_contact_info_title)
        val verificationType = IntentCompat.getSerializableExtra(
            intent,
            EXTRA_VERIFICATION_TYPE,
            VerificationType::class.java
        )
        val confirmationCode = intent.getStringExtra(EXTRA_CONFIRMATION_CODE)
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            // A null or empty code falls back to the no-argument fragment, and the verification
            // type read above is then ignored.
            if (!confirmationCode.isNullOrEmpty()) {
                supportFragmentManager.beginTransaction().add(
                    R.id.content,
                    ValidateContactInfoFragment.newInstance(verificationType, confirmationCode)
                ).commit()
            } else {
                supportFragmentManager.beginTransaction().add(
                    R.id.content,
                    ValidateContactInfoFragment.newInstance()
                ).commit()
            }
        }
    }

    companion object {
        private const val EXTRA_VERIFICATION_TYPE = "extra_verification_type"
        private const val EXTRA_CONFIRMATION_CODE = "c"
    }
}
