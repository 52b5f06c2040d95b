/*
 * Hosts ContactCompanyFragment under the contact-company title and hands it the
 * "extra_company_name" intent extra. The fragment is added only when there is no saved state, so a
 * recreated activity keeps its restored fragment.
 */
package fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompany

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class ContactCompanyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setTitle(R.string.myaccount_contact_company)

        // The cast throws when the extra is absent, so every caller must supply this string.
        val companyName = intent.getStringExtra("extra_company_name") as String

        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.content, ContactCompanyFragment.newInstance(companyName))
                .commit()
        }
    }
}
