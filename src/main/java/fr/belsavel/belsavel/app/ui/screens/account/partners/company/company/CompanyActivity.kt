/*
 * Chooses which company screen to host from the intent extras. When the company parcelable extra
 * is the `missing` sentinel, it shows the verify-company title and adds VerifyCompanyFragment with
 * the id and "from" extras. Otherwise it shows the company title and adds CompanyFragment with the
 * id and "c" extras.
 */
package fr.belsavel.belsavel.app.ui.screens.account.partners.company.company

import model.CompanyInfo
import android.os.Bundle
import androidx.core.content.IntentCompat
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.verifycompany.VerifyCompanyFragment

class CompanyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra(CompanyInfo.EXTRA_COMPANY_ID)
        val existingCompany: CompanyInfo.CompanyInfoParcelable? = IntentCompat.getParcelableExtra(
            intent,
            CompanyInfo.EXTRA_COMPANY,
            CompanyInfo.CompanyInfoParcelable::class.java
        )

        val from = intent.getStringExtra("from")
        val c = intent.getStringExtra("c")

        // This is an identity check (===), so only the very `missing` instance picks the verify
        // branch. A null extra or any other object picks the company branch.
        val title = if (existingCompany === CompanyInfo.CompanyInfoParcelable.missing) {
            getString(R.string.partners_companies_verifycompany_activity)
        } else {
            getString(R.string.partners_companies_company_activity)
        }
        this.setTitle(title)

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment, and adding again would stack a second one in
        // R.id.content.
        if (savedInstanceState == null) {
            if (existingCompany === CompanyInfo.CompanyInfoParcelable.missing) {
                (supportFragmentManager.beginTransaction().add(
                    R.id.content,
                    VerifyCompanyFragment.newInstance(id, from))
                        .commit())
            } else {
                supportFragmentManager.beginTransaction().add(
                    R.id.content,
                    CompanyFragment.newInstance(id, c))
                    .commit()
            }
        }
    }
}
