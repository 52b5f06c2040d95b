package fr.belsavel.belsavel.app.ui.screens.account.partners.company.addcompany

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

/** Joins a partner company; extra_from_verify_company when the user confirms a proposed company. */
class AddCompanyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.add_company_title)
        val fromVerifyCompany = intent.getBooleanExtra("extra_from_verify_company", false)

        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, AddCompanyFragment.newInstance(fromVerifyCompany))
                .commit()
        }
    }
}
