/*
 * Hosts TerritoryMapFragment for the company id taken from its launching intent, under the
 * territory-management title.
 */
package fr.belsavel.belsavel.app.ui.screens.account.partners.territory.map

import android.os.Bundle
import model.CompanyInfo
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class TerritoryMapActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val companyId = intent.getStringExtra(CompanyInfo.EXTRA_ID)

        // Set title
        setTitle(getString(R.string.title_manage_territory_areas))

        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // the existing one, which avoids adding a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, TerritoryMapFragment.newInstance(companyId))
                .commit()
        }
    }

}
