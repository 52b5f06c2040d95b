/*
 * Hosts ContactCompanyManagerFragment under the contact-manager title and forwards the
 * "extra_partner_id" extra, which is null when absent. The fragment is added only on first
 * creation, so a restored one is not duplicated.
 */
package fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompanymanager

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class ContactCompanyManagerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setTitle(R.string.contact_company_manager)

        val partnerId = intent.getStringExtra("extra_partner_id")

        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.content, ContactCompanyManagerFragment.newInstance(partnerId))
                .commit()
        }
    }
}
