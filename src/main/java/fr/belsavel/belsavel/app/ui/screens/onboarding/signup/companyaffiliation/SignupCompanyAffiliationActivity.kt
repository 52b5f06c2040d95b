/*
 * Company-affiliation step of sign-up: passes the list of PartnerBean entries supplied by the
 * caller on to SignupCompanyAffiliationFragment.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.companyaffiliation

import android.os.Bundle
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.beans.PartnerBean

class SignupCompanyAffiliationActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.signup_company_affiliation_screen_title)

        // The list extra must be present, because a missing extra gives null and the cast to
        // ArrayList then throws. An empty list passes through unchanged.
        val testCompanies = intent.getParcelableArrayListExtra<PartnerBean>("extra_companies_list") as ArrayList<PartnerBean>

        // Put the screen fragment into the content container on first creation only
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.content, SignupCompanyAffiliationFragment.newInstance(testCompanies))
                    .commit()
        }
    }

    /**
     * Returns the same mode value, 1, as the other sign-up steps that override this.
     */
    override fun getNavigationMode(): Int {
        return 1
    }

}
