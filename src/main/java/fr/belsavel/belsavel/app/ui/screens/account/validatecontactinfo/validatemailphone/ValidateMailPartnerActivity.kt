package fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validatemailphone

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import model.CompanyInfo
import profile.UserProfile.VerificationType

/** Sends the check of the work e-mail of the user's membership of a company (extra [CompanyInfo.EXTRA_COMPANY_ID]). */
class ValidateMailPartnerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.validate_mail_partner_title)
        val companyId = intent.getStringExtra(CompanyInfo.EXTRA_COMPANY_ID)

        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, ValidateMailPhoneFragment.newInstance(VerificationType.partner_email, companyId))
                .commit()
        }
    }
}
